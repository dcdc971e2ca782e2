// Stand-in for the host chat app's utilities: whether shared (external) storage is mounted.
package com.tencent.mobileqq.util;

import android.os.Environment;

public class Utils {
    public static boolean b() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
