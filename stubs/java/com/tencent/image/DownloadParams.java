// Stand-in for the host chat app's image library: what a downloader is asked to fetch.
package com.tencent.image;

public class DownloadParams {
    public String urlStr;
    public int reqWidth;
    public int reqHeight;

    public DownloadParams(String urlStr, int reqWidth, int reqHeight) {
        this.urlStr = urlStr;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }
}
