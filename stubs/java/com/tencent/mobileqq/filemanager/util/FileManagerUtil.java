// Stand-in for the host chat app's file-manager utilities: the file type from the file name's
// extension (0 image, 2 video, 11 other) and the icon shown for that type.
package com.tencent.mobileqq.filemanager.util;

import com.tencent.mobileqq.R;

import java.util.Arrays;
import java.util.List;

public class FileManagerUtil {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "wmv", "flv");

    public static int getFileType(String fileName) {
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (IMAGES.contains(ext)) {
            return 0;
        }
        if (VIDEOS.contains(ext)) {
            return 2;
        }
        return 11;
    }

    public static int getFileIconResId(String fileName) {
        switch (getFileType(fileName)) {
            case 0:
                return R.drawable.host_file_icon_image;
            case 2:
                return R.drawable.host_file_icon_video;
            default:
                return R.drawable.host_file_icon_other;
        }
    }
}
