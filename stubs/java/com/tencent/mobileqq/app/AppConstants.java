// Stand-in for the host chat app's constants: the host's cache folder on shared storage.
package com.tencent.mobileqq.app;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    public static final String SDCARD_CACHE_PATH =
            new File(Environment.getExternalStorageDirectory(), "host/cache/").getPath() + File.separator;
}
