// Stand-in for the host chat app's image library settings: the app's placeholders, local paths
// and the downloader for each URL scheme, plus the executor images load on.
package com.tencent.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

public abstract class URLDrawableParams {
    public Executor mURLDrawableExecutor;
    final Context context;

    public URLDrawableParams(Context context) {
        this.context = context;
    }

    protected abstract Drawable getDefaultLoadingDrawable();

    protected abstract Drawable getDefualtFailedDrawable();

    /** A local file path for the URL, or null to go through a downloader. */
    protected abstract String doGetLocalFilePath(String url);

    /** The downloader for a URL scheme, or null when the scheme cannot be loaded. */
    protected ProtocolDownloader doGetDownloader(String scheme, Object extra) {
        return null;
    }
}
