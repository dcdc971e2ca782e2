// Stand-in for the host chat app's trace logger. The strings it is handed are kept exactly as
// they are (no decoding): they are written to android.util.Log under the caller's class name.
package com.tencent.mobileqq.app.utils;

import android.util.Log;

public class CrowdLogCat {
    private static final CrowdLogCat INSTANCE = new CrowdLogCat();

    public static CrowdLogCat getInstance() {
        return INSTANCE;
    }

    public void log(Object caller, String text, int level) {
        Log.v("CrowdLogCat", (caller == null ? "" : caller.getClass().getSimpleName()) + " " + level + " " + text);
    }

    public void logMessage(String text) {
        Log.v("CrowdLogCat", text);
    }
}
