package com.velnelia.plugin.cloudalbum.presenter;

/**
 * Receives notifications registered through registerPhotoObserver.
 */
public interface CloudAlbumPresenter$PhotoChangeListener {
    void onPhotoChanged();
}
