// Stand-in for the host app's device info helper: the display width in pixels.
package com.tencent.mobileqq.utils;

import android.content.res.Resources;

public class DeviceInfoUtil
{
    public static long getDisplayWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
