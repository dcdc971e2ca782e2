/*
 * Static screen helpers. dpToPx scales a value by the display density, and getScreenWidth and
 * getScreenHeight read a screen size measured once and cached. The cache stores the size in
 * landscape order, so each getter picks the field that matches the current orientation.
 */
package com.velnelia.plugin.cloudalbum.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIHelper {

    private static final Object lock = new Object();
    /**
     * Both fields stay -1 until initScreenSize fills them, and after that they are not recomputed.
     * cachedWidth holds the side that is horizontal in landscape.
     */
    private static volatile int cachedWidth = -1;
    private static volatile int cachedHeight = -1;

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = getDensity(context);
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        initScreenSize(context);
        final boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // For example, a 1080 x 1920 screen first measured in portrait caches 1920 and 1080, so
        // this returns 1080 in portrait and 1920 in landscape.
        return isLandscape ? cachedWidth : cachedHeight;
    }

    public static int getScreenHeight(Context context) {
        initScreenSize(context);
        final boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? cachedHeight : cachedWidth;
    }

    private static void initScreenSize(Context context) {
        // The lock lets only one thread fill the cache. The fields are volatile, so the getters
        // read the stored values without taking the lock.
        synchronized (lock) {
            if (cachedWidth < 0 || cachedHeight < 0) {
                final WindowManager windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                final boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                // Display.getSize needs API 13. Older systems use getWidth and getHeight, with the
                // same orientation swap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    final Point point = new Point();
                    windowManager.getDefaultDisplay().getSize(point);

                    cachedWidth = isLand ? point.x : point.y;
                    cachedHeight = isLand ? point.y : point.x;
                } else {
                    int width = windowManager.getDefaultDisplay().getWidth();
                    int height = windowManager.getDefaultDisplay().getHeight();

                    cachedWidth = isLand ? width : height;
                    cachedHeight = isLand ? height : width;
                }
            }
        }
    }
}
