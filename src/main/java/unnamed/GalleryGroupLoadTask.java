/*
 * Loads the album list on a background thread and hands it to the album-choose activity's adapter.
 * loadInBackground has MediaStoreHelper load galleries with a GalleryGroupLoaderCallback, which
 * adds each entity to albumList through addEntity. onPostExecute then replaces the adapter's items
 * with that list. The activity is held weakly and checked before both steps, so a finished or
 * collected activity receives no update.
 */
package unnamed;

import android.os.AsyncTask;

import com.velnelia.plugin.albumbackup.activity.AlbumChooseActivity;
import com.velnelia.plugin.utils.MediaStoreHelper;
import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryGroupLoadTask extends AsyncTask<Void, Void, List> {

  /** activity引用 */
  private WeakReference activityRef;
  
  /** 相册列表 */
  private List albumList = new ArrayList();
  
  public GalleryGroupLoadTask(AlbumChooseActivity activity) {
    this.activityRef = new WeakReference(activity);
  }

  @Override
  protected List doInBackground(Void... params) {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(List result) {
    showResult(result);
  }
  
  /**
   * 后台线程载入相册列表。
   */
  protected List loadInBackground(Void... params) {
    // 从Activity引用中获得模块的Activity
    AlbumChooseActivity activity = (AlbumChooseActivity) activityRef.get();
    if (activity == null || activity.isFinishing()) {
      // A null result still reaches onPostExecute, where showResult makes its own activity check
      // before touching the adapter.
      return null;
    }
    
    //  从媒体资源库获取群组。
    MediaStoreHelper.loadGalleries(activity.getApplicationContext(),
      new GalleryGroupLoaderCallback(this));
    
    // Returns whatever entities the callback added by the time loadGalleries returned.
    return albumList;
  }
  
  protected void showResult(List data) {
    // 从Activity引用中获得模块的Activity
    AlbumChooseActivity activity = (AlbumChooseActivity) activityRef.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    
    // Clearing before adding makes each load replace the shown albums instead of appending to
    // them.
    AlbumChooseActivity.getAdapter(activity).clearItems();
    AlbumChooseActivity.getAdapter(activity).addItems(data);
    AlbumChooseActivity.getAdapter(activity).notifyDataSetChanged();
  }

  /**
   * 将新取出的相册加入列表。
   */
  public void addEntity(GalleryEntity e) {
    albumList.add(e);
  }
}
