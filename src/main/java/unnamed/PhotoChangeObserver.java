/*
 * Content observer that relays each change notification to every photo listener registered with
 * the presenter, in list order. The handler given to super decides the thread onChange runs on.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

public class PhotoChangeObserver extends ContentObserver {
    final CloudAlbumPresenter presenter;

    public PhotoChangeObserver(CloudAlbumPresenter cloudAlbumPresenter, Handler handler) {
        super(handler);
        this.presenter = cloudAlbumPresenter;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The list is fetched again for each index, so its size at that moment bounds the loop; an
        // empty list calls nobody.
        for (int i = 0; i < CloudAlbumPresenter.getPhotoListeners(this.presenter).size(); i++) {
            ((CloudAlbumPresenter.PhotoChangeListener) CloudAlbumPresenter.getPhotoListeners(this.presenter).get(i)).onPhotoChanged();
        }
    }
}
