// Stand-in for the host chat app's package helper: whether an app is installed on the device.
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
