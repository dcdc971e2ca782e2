// Stand-in for the host chat app's immersive status bar helpers.
package com.tencent.widget.immersive;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ImmersiveUtils {

    /** 1 when the platform can draw under a translucent status bar, else 0. */
    public static int isSupporImmersive() {
        return Build.VERSION.SDK_INT >= 19 ? 1 : 0;
    }

    /** True when the dark text was applied (API 23 and later). */
    public static boolean setStatusBarDarkText(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return Build.VERSION.SDK_INT >= 23;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
