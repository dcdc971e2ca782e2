/*
 * Connects MediaStoreHelper's loader callback to GalleryGroupLoadTask by adding each loaded entity
 * to the task's list. It ignores the load start and never reports itself as cancelled.
 */
package unnamed;

import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntity;
import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntityLoaderCallback;

import java.util.List;

class GalleryGroupLoaderCallback implements GalleryEntityLoaderCallback {


    final GalleryGroupLoadTask task;

    GalleryGroupLoaderCallback(GalleryGroupLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onLoadFinished(List entities) {
        // Unchecked cast: each element must be a GalleryEntity, or the loop throws
        // ClassCastException.
        for (GalleryEntity e : (List<GalleryEntity>) entities) {
            this.task.addEntity(e);
        }
    }
}
