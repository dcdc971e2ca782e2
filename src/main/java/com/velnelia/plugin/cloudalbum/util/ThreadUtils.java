/*
 * Holds static references to the main thread, a Handler bound to the main looper and a weakly
 * keyed map; the class cannot be instantiated.
 */
package com.velnelia.plugin.cloudalbum.util;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    private static Thread mainThread = Looper.getMainLooper().getThread();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final static WeakHashMap weakCache = new WeakHashMap();
}
