/*
 * Keeps one album path's checkbox in step with the adapter's selected-id set. When the new check
 * state disagrees with the set, it notifies the adapter's item listener and posts a
 * CheckSyncRunnable that later resets the box from the set.
 */
package unnamed;

import android.widget.CompoundButton;

import com.velnelia.plugin.albumbackup.activity.AlbumChooseAdapter;

public class AlbumCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

  final AlbumChooseAdapter adapter;
  
  final String path;
  
  public AlbumCheckChangeListener(AlbumChooseAdapter adapter, String path) {
    this.adapter = adapter;
    this.path = path;
  }
  
  @Override
  public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
    // After the posted runnable runs, the box always matches the set, so its own setChecked call
    // ends up here with nothing to do and cannot loop.
    if (isChecked != AlbumChooseAdapter.getSelectedIds(adapter).contains(path)) {
      // 选择状态与记录不一致，通知监听方
      if (AlbumChooseAdapter.getOnItemChangedListener(adapter) != null) {
        AlbumChooseAdapter.getOnItemChangedListener(adapter).onItemChanged(path, isChecked);
      }

      // 推迟到循环结束后将选择框的状态恢复
      buttonView.post(new CheckSyncRunnable(this, buttonView));
    }
  }
}
