/*
 * Builds thumbnail download requests. A URL part is stripped of its "cn" and "nettype" values,
 * then given the current network type and a size. The MD5 of the full URL names the file in the
 * disk cache directory, and WyDownloader saves the download there.
 */
package com.velnelia.plugin.app;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.securitysdk.utils.MD5;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.io.File;

public class ThumbnailUtils {

    /**
     * 格式化传递前一半url
     * 去除用户网络类型
     */
    public static String stripParams(String urlPart) {
        // Only the first match of each pattern is removed, with one digit and no '&', so
        // "a?cn=1&nettype=2&x=3" becomes "a?&&x=3". A null input gives "".
        return (urlPart == null) ? "" : urlPart.replaceFirst("cn=\\d", "").replaceFirst("nettype=\\d", "");
    }

    /**
     * 编码url
     */
    public static String md5Key(String base) {
        return MD5.toMD5(base);
    }

    /**
     * 获取图片缓存目录
     */
    public static File getCacheDir(Context context) {
        File cacheDir;
        boolean isHadSD = false;
        // Mounted external storage uses the fixed SDCARD_CACHE_PATH, otherwise the app's private
        // cache directory is used. Both get a "diskcache" subdirectory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            isHadSD = true;
        }
        if (isHadSD) {
            cacheDir = new File(AppConstants.SDCARD_CACHE_PATH);
        } else {
            cacheDir = context.getCacheDir();
        }
        cacheDir = new File(cacheDir, "diskcache");
        return cacheDir;
    }

    /**
     * 拼接url和网络类型和图片大小
     */
    public static String appendUrlParams(Context context, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            int nettype = NetworkUtils.getNetworkType(context);
            // Appended with '&', so the URL is expected to already carry a query; width 128 and
            // height 128 add "&size=128*128".
            sb.append("&nettype=").append(nettype);
            if (width > 0 && height > 0) {
                sb.append("&size=").append(width).append("*").append(height);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * 下载缩略图
     */
    public static void downloadThumbnail(Context context, String urlPart,
                                         WyDownloader.IDownloadListener listener) {
        //格式化传递前一半url
        String url = stripParams(urlPart);

        String fullUrl = appendUrlParams(context, url, 128, 128);
        //编码url
        String key = md5Key(fullUrl);
        //获取下载文件路径
        File saveDiskDir = getCacheDir(context);
        File saveFile = new File(saveDiskDir, key);
        //下载缩略图
        WyDownloader.getInstance().download(fullUrl, saveFile.getAbsolutePath(), url, listener);
    }
}
