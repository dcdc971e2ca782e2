// Stand-in for the host chat app's image library: how a downloader reports its download.
package com.tencent.image;

public interface URLDrawableHandler {
    void onFileDownloadSucceed(long size);

    void onFileDownloadFailed(int errorCode);
}
