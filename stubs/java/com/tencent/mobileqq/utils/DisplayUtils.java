// Stand-in for the host app's display helper: dp to pixels with the context's density.
package com.tencent.mobileqq.utils;

import android.content.Context;

public class DisplayUtils
{
    public static float dpToPx(Context context, float dp)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
