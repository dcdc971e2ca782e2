// Stand-in for the host chat app's image library: a downloader for one URL scheme. It returns the
// local file holding the image of the URL, telling the handler how the download went.
package com.tencent.image;

import java.io.File;

public interface ProtocolDownloader {
    File loadImageFile(DownloadParams params, URLDrawableHandler handler) throws Exception;
}
