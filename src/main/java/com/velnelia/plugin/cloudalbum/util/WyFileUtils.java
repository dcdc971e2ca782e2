/*
 * Helpers around cloud and local files: converting a cloud FileItem into a VelneLiaFileInfo,
 * building name-plus-size keys, asking the media scanner to index a file, and loading images
 * through URLDrawable. buildTaskKey, buildItemKey and buildFileKey share one formula: the name
 * with "(n)" copy markers removed, followed by the size in bytes. As a result, a transfer task, a
 * cloud item and a local file with the same name and size give equal strings.
 */
package com.velnelia.plugin.cloudalbum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.filemanager.data.VelneLiaFileInfo;
import com.tencent.mobileqq.filemanager.util.FileManagerUtil;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

import java.io.File;

public class WyFileUtils {
    
    public static VelneLiaFileInfo toVelneLiaFileInfo(FileItem fileItem) {
        VelneLiaFileInfo fileInfo = new VelneLiaFileInfo();
        fileInfo.fileId = fileItem.getFileId();
        fileInfo.fileName = fileItem.getFileName();
        fileInfo.pDirKey = fileItem.getpDirKey();
        fileInfo.fileSize = fileItem.getFileSize();
        // Uses the taken time when it is non-zero and falls back to the modify time otherwise.
        fileInfo.modifyTime = (fileItem.getTakenTime() != 0) ? fileItem.getTakenTime() : fileItem.getModifyTime();
        fileInfo.thumbUrl = fileItem.getThumbUrl();
        fileInfo.fullPath = fileItem.getFullPath();
        fileInfo.md5 = fileItem.getMd5();
        fileInfo.sha = fileItem.getSha();
        fileInfo.isVelneliaFile = true;
        return fileInfo;
    }

    public static String buildTaskKey(TaskBean taskBean) {
        long fileSize = 0;
        StringBuilder sb = new StringBuilder();
        // A task size of 0 is replaced by the local file's length when that file exists; otherwise
        // the key ends in 0. For example, "IMG(2).jpg" with no size and no file gives "IMG.jpg0".
        // taskName must be non-null.
        if (taskBean.fileSize == 0L) {
            if (!TextUtils.isEmpty(taskBean.localPath)) {
                File file = new File(taskBean.localPath);
                if (file.exists()) {
                    fileSize = file.length();
                }
            }
        } else {
            fileSize = taskBean.fileSize;
        }
        sb.append(stripDuplicateSuffix(taskBean.taskName)).append(fileSize);
        return sb.toString();
    }

    public static String buildItemKey(FileItem fileItem) {
        StringBuilder sb = new StringBuilder();
        sb.append(stripDuplicateSuffix(fileItem.getFileName())).append(fileItem.getFileSize());
        return sb.toString();
    }

    public static String buildFileKey(File file) {
        StringBuilder sb = new StringBuilder();
        sb.append(stripDuplicateSuffix(file.getName())).append(file.length());
        return sb.toString();
    }

    private static String stripDuplicateSuffix(String fileName) {
        while (true) {
            // The regex needs a "(n)" whose n does not start with 0 and a dot somewhere after it,
            // so "a(1).jpg" becomes "a.jpg" while "a(1)" and "a(01).jpg" stay unchanged.
            if (fileName.matches("^.*\\([1-9][0-9]*\\)\\..*$")) {
                // The cut spans the last '(' to the last ')', and the loop repeats, so
                // "a(1)(2).jpg" loses "(2)" and then "(1)" and ends as "a.jpg". fileName must be
                // non-null.
                int start = fileName.lastIndexOf('(');
                int end = fileName.lastIndexOf(')');
                if (start >= 0 && end > start) {
                    String prefix = fileName.substring(0, start);
                    String suffix = fileName.substring(end + 1, fileName.length());
                    fileName = prefix + suffix;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return fileName;
    }

    /**
     * 通知图库扫描文件
     */
    public static void scanMediaFile(BaseApplicationImpl baseApplication, File modifiedFile) {
        Uri data = Uri.fromFile(modifiedFile);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(data);
        // The broadcast carries the file URI so that the media scanner indexes that one file.
        baseApplication.sendBroadcast(mediaScanIntent);
    }

    /**
     * Takes reqHeight before reqWidth, the reverse of loadImageAndDownload. The same placeholder
     * is shown while loading and on failure, and the target density scales the drawable to the
     * screen's dpi.
     */
    public static URLDrawable loadImage(Context context, Drawable defaultImage, String localPath,
            int reqHeight, int reqWidth) {
        URLDrawable bitmapDrawable = null;
        File imageFile = new File(localPath);
        URLDrawable.URLDrawableOptions options;
        options = URLDrawable.URLDrawableOptions.obtain();
        options.mPlayGifImage = true;
        options.mRequestWidth = reqWidth;
        options.mRequestHeight = reqHeight;
        options.mLoadingDrawable = defaultImage;
        options.mFailedDrawable = defaultImage;
        bitmapDrawable = URLDrawable.getDrawable(imageFile, options);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        return bitmapDrawable;
    }

    public static URLDrawable loadImageAndDownload(Context context, Drawable defaultImage, String thumbnailUrl,
            int reqWidth, int reqHeight) {
        URLDrawable bitmapDrawable = null;
        URLDrawable.URLDrawableOptions options;
        options = URLDrawable.URLDrawableOptions.obtain();
        options.mRequestWidth  = reqWidth;
        options.mRequestHeight = reqHeight;
        options.mPlayGifImage = true;
        options.mLoadingDrawable = defaultImage;
        options.mFailedDrawable = defaultImage;
        bitmapDrawable = URLDrawable.getDrawable(thumbnailUrl, options);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        // 状态 2 表示加载失败，需要重新下载
        if (bitmapDrawable.getStatus() == 2){
            bitmapDrawable.restartDownload();
        } else {
            // Any other status starts the download from the thumbnail URL.
            bitmapDrawable.startDownload();
        }
        return bitmapDrawable;
    }

    /**
     * Names ending in "heic" return 0 before FileManagerUtil is consulted. The check ignores case
     * and does not require a dot before the suffix.
     */
    public static int getFileType(String fileName) {
        return fileName.toLowerCase().endsWith("heic") ?
                0 : FileManagerUtil.getFileType(fileName);
    }

}
