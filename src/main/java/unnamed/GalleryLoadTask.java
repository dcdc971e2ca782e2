/*
 * Loads the device's gallery entries off the main thread and fills the choose screen's adapter
 * with them. doInBackground asks MediaStoreHelper to load with a GalleryLoaderCallback, which
 * passes each entity back through addEntity into this task's list; that list becomes the result.
 * onPostExecute then replaces the adapter's items on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumChooseActivity;
import com.velnelia.plugin.utils.MediaStoreHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryLoadTask extends AsyncTask<Void, Void, List<MediaStoreHelper.GalleryEntity>>
{
    /**
     * Held weakly so that a running task does not keep a closed activity in memory.
     */
    private WeakReference<AlbumChooseActivity> activityRef;
    private List<MediaStoreHelper.GalleryEntity> entities = new ArrayList();

    public GalleryLoadTask(AlbumChooseActivity activity)
    {
        CrowdLogCat.getInstance().logMessage("Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7GNuowdHBfeUv69BLqPYcIvKoNkhfE2OzpTaGpCDH3tN8C3bERhyp6U");
        this.activityRef = new WeakReference(activity);
    }

    protected List<MediaStoreHelper.GalleryEntity> doInBackground(Void[] params)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7GJlWS9J45kwoC3tPS84O0Lu6PqaXMobIKeK8D8/jFUvQ==", 1);
        AlbumChooseActivity activity = (AlbumChooseActivity)this.activityRef.get();
        // This check is the only source of a null result. A cleared reference or a finishing
        // activity stays that way, so the same check in showGalleryEntities returns before the
        // adapter is touched.
        if ((activity == null) || (activity.isFinishing())) {
            return null;
        }
        // The application context is passed rather than the activity itself.
        MediaStoreHelper.loadGalleries(activity.getApplicationContext(), new GalleryLoaderCallback(this));
        return this.entities;
    }

    protected void onPostExecute(List<MediaStoreHelper.GalleryEntity> result)
    {
        showGalleryEntities(result);
    }

    protected void showGalleryEntities(List<MediaStoreHelper.GalleryEntity> result)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7ExUl3BT262XUh1LQldK9VMsL3VmB0Bso8uwhqtYI6VRw==", 1);
        AlbumChooseActivity activity = (AlbumChooseActivity)this.activityRef.get();
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        // Clearing first makes a rerun replace the items instead of appending to them. Notifying
        // last redraws the list once, with the full set.
        AlbumChooseActivity.getAdapter(activity).clearItems();
        AlbumChooseActivity.getAdapter(activity).addItems(result);
        AlbumChooseActivity.getAdapter(activity).notifyDataSetChanged();
    }

    /**
     * Called by GalleryLoaderCallback once for each entity it receives.
     */
    public void addEntity(MediaStoreHelper.GalleryEntity entity)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7FMsBgKhsUBGx+4YqsWhCDEYFGH1uMbGQg0FPyz05DxLJ4rwPz+MVS9", 1);
        this.entities.add(entity);
    }
}
