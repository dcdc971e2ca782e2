/*
 * Resolves a file URI to a local file for the image loader. It reports the file's size as a
 * finished download, or failure code -1 if the file is absent.
 */
package com.velnelia.plugin.app;

import android.net.Uri;

import com.tencent.image.DownloadParams;
import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableHandler;

import java.io.File;

/**
 * Loads file:// images: the file is the image itself, nothing is downloaded.
 */
public class LocalFileDownloader implements ProtocolDownloader {

    @Override
    public File loadImageFile(DownloadParams params, URLDrawableHandler handler) throws Exception {
        File file = new File(Uri.parse(params.urlStr).getPath());
        if (!file.exists()) {
            // Only the URI's path is checked; after reporting the failure, null is returned.
            handler.onFileDownloadFailed(-1);
            return null;
        }
        handler.onFileDownloadSucceed(file.length());
        return file;
    }
}
