// Stand-in for the host chat app's image library: a Drawable for an image URL. It shows the
// loading placeholder, loads the image on the executor of the URLDrawableParams given to init
// (a local path, or the downloader for the URL's scheme, e.g. the plug-in's own downloaders), then
// shows the decoded image, or the failed placeholder. Drawables are kept per URL (status 2 =
// failed, restartDownload tries again).
package com.tencent.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class URLDrawable extends Drawable implements Drawable.Callback {
    public static boolean DEBUG;
    public static final int LOADING = 0;
    public static final int SUCCESSED = 1;
    public static final int FAILED = 2;

    private static Context sContext;
    private static URLDrawableParams sParams;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, URLDrawable> CACHE = new LinkedHashMap<String, URLDrawable>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, URLDrawable> eldest) {
            return size() > 64;
        }
    };

    public static class URLDrawableOptions {
        public boolean mPlayGifImage;
        public int mRequestWidth;
        public int mRequestHeight;
        public Drawable mLoadingDrawable;
        public Drawable mFailedDrawable;

        public static URLDrawableOptions obtain() {
            return new URLDrawableOptions();
        }
    }

    private final String url;
    private final URLDrawableOptions options;
    private Drawable current;
    private volatile int status = LOADING;
    private boolean started;
    private int targetDensity;

    public static void init(Context context, URLDrawableParams params) {
        sContext = context;
        sParams = params;
    }

    public static URLDrawable getDrawable(File file, URLDrawableOptions options) {
        return getDrawable(Uri.fromFile(file).toString(), options);
    }

    public static URLDrawable getDrawable(String url, int reqWidth, int reqHeight, boolean playGif) {
        URLDrawableOptions options = URLDrawableOptions.obtain();
        options.mRequestWidth = reqWidth;
        options.mRequestHeight = reqHeight;
        options.mPlayGifImage = playGif;
        return getDrawable(url, options);
    }

    public static URLDrawable getDrawable(String url, URLDrawableOptions options) {
        String key = url + "#" + options.mRequestWidth + "x" + options.mRequestHeight;
        URLDrawable drawable;
        synchronized (CACHE) {
            drawable = CACHE.get(key);
            if (drawable == null) {
                drawable = new URLDrawable(url, options);
                CACHE.put(key, drawable);
            }
        }
        drawable.startDownload();
        return drawable;
    }

    private URLDrawable(String url, URLDrawableOptions options) {
        this.url = url;
        this.options = options;
        Drawable loading = options.mLoadingDrawable;
        if (loading == null && sParams != null) {
            loading = sParams.getDefaultLoadingDrawable();
        }
        setCurrent(loading != null ? loading : new ColorDrawable(0xFFCCCCCC));
    }

    public int getStatus() {
        return status;
    }

    public void setTargetDensity(int density) {
        targetDensity = density;
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable) current).setTargetDensity(density);
        }
    }

    /** Starts loading once; later calls do nothing. */
    public synchronized void startDownload() {
        if (started) {
            return;
        }
        started = true;
        Executor executor = sParams != null && sParams.mURLDrawableExecutor != null
                ? sParams.mURLDrawableExecutor : AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /** Loads again after a failure. */
    public synchronized void restartDownload() {
        if (status == FAILED) {
            status = LOADING;
            started = false;
        }
        startDownload();
    }

    private void load() {
        Bitmap bitmap = null;
        try {
            String path = sParams == null ? null : sParams.doGetLocalFilePath(url);
            if (path == null) {
                String scheme = Uri.parse(url).getScheme();
                ProtocolDownloader downloader = sParams == null ? null : sParams.doGetDownloader(scheme, options);
                if (downloader != null) {
                    File file = downloader.loadImageFile(
                            new DownloadParams(url, options.mRequestWidth, options.mRequestHeight), NO_HANDLER);
                    path = file == null ? null : file.getAbsolutePath();
                }
            }
            if (path != null) {
                bitmap = decode(path, options.mRequestWidth, options.mRequestHeight);
            }
        } catch (Exception e) {
            Log.w("URLDrawable", "load failed " + url, e);
        }
        final Bitmap result = bitmap;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    BitmapDrawable d = new BitmapDrawable(sContext == null ? null : sContext.getResources(), result);
                    if (targetDensity > 0) {
                        d.setTargetDensity(targetDensity);
                    }
                    status = SUCCESSED;
                    setCurrent(d);
                } else {
                    Drawable failed = options.mFailedDrawable;
                    if (failed == null && sParams != null) {
                        failed = sParams.getDefualtFailedDrawable();
                    }
                    status = FAILED;
                    if (failed != null) {
                        setCurrent(failed);
                    }
                }
            }
        });
    }

    private static final URLDrawableHandler NO_HANDLER = new URLDrawableHandler() {
        @Override
        public void onFileDownloadSucceed(long size) {
        }

        @Override
        public void onFileDownloadFailed(int errorCode) {
        }
    };

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && o.outWidth / (sample * 2) >= reqWidth
                && o.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private void setCurrent(Drawable d) {
        if (current != null) {
            current.setCallback(null);
        }
        current = d;
        d.setCallback(this);
        d.setBounds(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        current.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        current.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return options.mRequestWidth > 0 ? options.mRequestWidth : current.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return options.mRequestHeight > 0 ? options.mRequestHeight : current.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        current.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        current.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
