/*
 * Posted by AlbumCheckChangeListener. When run, it sets the button's checked state to whether the
 * adapter's selected-id set contains the listener's path, so the set decides the final state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.velnelia.plugin.albumbackup.activity.AlbumChooseAdapter;

class CheckSyncRunnable implements Runnable {

  final AlbumCheckChangeListener listener;
  
  final CompoundButton button;
  
  CheckSyncRunnable(AlbumCheckChangeListener listener, CompoundButton button) {
    this.listener = listener;
    this.button = button;
  }
  
  @Override
  public void run() {
    boolean checked = AlbumChooseAdapter.getSelectedIds(listener.adapter).contains(listener.path);
    button.setChecked(checked);
  }
}
