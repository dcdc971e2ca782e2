// Stand-in for the host chat app's precise trace logger. The strings it is handed are kept
// exactly as they are (no decoding) and written to android.util.Log.
package com.tencent.mobileqq;

import android.util.Log;

public class PreciseLogCat_raven {
    private static final PreciseLogCat_raven INSTANCE = new PreciseLogCat_raven();

    public static PreciseLogCat_raven getInstance() {
        return INSTANCE;
    }

    public void log(Object caller, String text) {
        Log.v("PreciseLogCat", (caller == null ? "" : caller.getClass().getSimpleName()) + " " + text);
    }
}
