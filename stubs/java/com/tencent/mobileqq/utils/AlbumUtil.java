// Stand-in for the host chat app's album helper: the MediaStore selection for the images of one
// album (by bucket name), or of every album when none is given.
package com.tencent.mobileqq.utils;

import android.database.DatabaseUtils;
import android.provider.MediaStore;

public class AlbumUtil {
    public static String a(String albumName) {
        String select = MediaStore.Images.Media.SIZE + ">0";
        if (albumName != null) {
            // No arguments can go with this selection, so the name is quoted and escaped.
            select += " AND " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=" + DatabaseUtils.sqlEscapeString(albumName);
        }
        return select;
    }
}
