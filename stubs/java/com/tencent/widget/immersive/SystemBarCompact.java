// Stand-in for the host chat app's status bar tinting helper: colours the window's status bar.
package com.tencent.widget.immersive;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class SystemBarCompact {

    private final Activity activity;
    private final boolean enabled;
    private final int statusColor;
    private Drawable statusDrawable;

    public SystemBarCompact(Activity activity, boolean enabled, int statusColor) {
        this.activity = activity;
        this.enabled = enabled;
        this.statusColor = statusColor;
    }

    public void setStatusDrawable(Drawable drawable) {
        statusDrawable = drawable;
    }

    public void init() {
        if (!enabled) {
            return;
        }
        int color = statusDrawable instanceof ColorDrawable ? ((ColorDrawable) statusDrawable).getColor() : statusColor;
        activity.getWindow().setStatusBarColor(color);
    }
}
