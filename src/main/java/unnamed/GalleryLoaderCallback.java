/*
 * Bridges MediaStoreHelper's loader callback to GalleryLoadTask. Finished results are copied into
 * the task one entity at a time, while the start notice and the cancel query only log.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.utils.MediaStoreHelper;

import java.util.List;

class GalleryLoaderCallback
    implements MediaStoreHelper.GalleryEntityLoaderCallback
{
    final GalleryLoadTask owner;

    GalleryLoaderCallback(GalleryLoadTask task)
    {
        this.owner = task;
    }

    @Override
    public void onLoadFinished(List galleryEntities)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7GJlWS9J45kwoC3tPS84O0Lu6PqaXMobIKgdPyFBHnxmoWwafve6osJKAtRmTJPtPiBMVebRuAd3n69hpg73SBze7errCHL18rNtT4+Nx+MzfOsNtMEUD5lQ8N1ahe7SkY/qyxhSxlCcA==", 1);
        // The raw list is cast without a check. An element that is not a GalleryEntity throws
        // ClassCastException here, and a null list throws NullPointerException.
        for (MediaStoreHelper.GalleryEntity galleryEntity : (List<MediaStoreHelper.GalleryEntity>) galleryEntities) {
            this.owner.addEntity(galleryEntity);
        }
    }

    @Override
    public boolean isCancelled()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7GJlWS9J45kwoC3tPS84O0Lu6PqaXMobIKgdPyFBHnxmoWwafve6osJKAtRmTJPtPiBMVebRuAd3n69hpg73SBze7errCHL18rNtT4+Nx+Mze3ZzIfMbBeTtOXN1dCer/EuwhqtYI6VRw==", 1);
        // This always returns false, so the loader is never told to stop, even if the owning
        // AsyncTask has been cancelled.
        return false;
    }

    @Override
    public void onLoadStart()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNK5Mv5tByTaAZJPbbaB3s0CoIXG+FUvS7GJlWS9J45kwoC3tPS84O0Lu6PqaXMobIKgdPyFBHnxmoWwafve6osJKAtRmTJPtPiBMVebRuAd3n69hpg73SBze7errCHL18rNtT4+Nx+MzfOsNtMEUD5lF5YqKtzznFYuwhqtYI6VRw==", 1);
    }
}
