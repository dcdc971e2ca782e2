package com.velnelia.plugin.utils;

import java.util.List;

/**
 * isCancelled is polled before the query and for every row. Once a cursor opens, onLoadStart is
 * always followed by onLoadFinished, even after a cancel.
 */
public interface MediaStoreHelper$GalleryEntityLoaderCallback {
    void onLoadStart();
    void onLoadFinished(List<MediaStoreHelper$GalleryEntity> list);
    boolean isCancelled();
}
