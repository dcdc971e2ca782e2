/*
 * Content observer that passes each change notification on to every photo listener registered on
 * the presenter, delivered through the handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

/**
 * 照片的改变
 **/
public class PhotoContentObserver
        extends ContentObserver {
    final CloudAlbumPresenter presenter;

    public PhotoContentObserver(CloudAlbumPresenter cloudAlbumPresenter, Handler paramHandler) {
        super(paramHandler);
        this.presenter = cloudAlbumPresenter;
    }

    @Override
    public void onChange(boolean paramBoolean) {
        // The list size is read again on each pass, so listeners added during the loop are also
        // called.
        for (int i = 0; ; i++) {
            if (i >= CloudAlbumPresenter.getPhotoListeners(this.presenter).size()) {
                return;
            }
            ((CloudAlbumPresenter.PhotoChangeListener) CloudAlbumPresenter.getPhotoListeners(this.presenter).get(i)).onPhotoChanged();
        }
    }
}
