package com.velnelia.plugin.app;

import android.content.Context;

import com.tencent.image.DownloadParams;
import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableHandler;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.io.File;

import unnamed.ThumbnailDownloadListener;

/**
 * Loads http/https thumbnails: a thumbnail already in the disk cache is used as it is, otherwise
 * it is downloaded through WyDownloader into the cache, waiting until the download ends.
 */
public class ThumbnailDownloader implements ProtocolDownloader {
    private final Context context;
    private final boolean original;
    private final DiskCache cache;

    /**
     * @param original true loads the image as stored, false asks for the requested thumbnail size
     */
    public ThumbnailDownloader(Context context, boolean original) {
        this.context = context;
        this.original = original;
        this.cache = new DiskCache(ThumbnailUtils.getCacheDir(context));
    }

    @Override
    public File loadImageFile(DownloadParams params, URLDrawableHandler handler) throws Exception {
        String url = ThumbnailUtils.stripParams(params.urlStr);
        String key = ThumbnailUtils.md5Key(url);
        File cached = cache.getFile(key);
        if (cached.exists() && cached.length() > 0) {
            handler.onFileDownloadSucceed(cached.length());
            return cached;
        }
        String fullUrl = original ? ThumbnailUtils.appendUrlParams(context, url, 0, 0)
                : ThumbnailUtils.appendUrlParams(context, url, params.reqWidth, params.reqHeight);
        DiskCache.Editor editor = cache.openEditor(key);
        ResultHandler result = new ResultHandler(handler);
        // The listener wakes this thread through the temp file's monitor when the download ends.
        synchronized (editor.tempFile) {
            WyDownloader.getInstance().download(fullUrl, editor.tempFile.getAbsolutePath(), url,
                    new ThumbnailDownloadListener(this, editor.tempFile, result));
            while (!result.done) {
                editor.tempFile.wait();
            }
        }
        File file = result.success ? editor.commitTempFile() : null;
        editor.finishEdit(file != null);
        return file;
    }

    /** Passes the download's end on to the caller's handler and remembers it. */
    private static class ResultHandler implements URLDrawableHandler {
        private final URLDrawableHandler handler;
        volatile boolean done;
        volatile boolean success;

        ResultHandler(URLDrawableHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFileDownloadSucceed(long size) {
            success = true;
            done = true;
            handler.onFileDownloadSucceed(size);
        }

        @Override
        public void onFileDownloadFailed(int errorCode) {
            done = true;
            handler.onFileDownloadFailed(errorCode);
        }
    }
}
