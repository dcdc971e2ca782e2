// Stand-in for the host chat app's logger: writes to android.util.Log. The level argument is the
// host's verbosity class (1 user, 2 color/debug); everything is logged.
package com.tencent.qphone.base.util;

import android.util.Log;

public class QLog {
    public static final int USR = 1;
    public static final int CLR = 2;

    public static boolean isColorLevel() {
        return true;
    }

    public static boolean isDevelopLevel() {
        return true;
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, int level, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, int level, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void w(String tag, int level, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, int level, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
