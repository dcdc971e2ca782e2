// Stand-in for the host chat app's gesture-lock utilities: only the "is the app in the
// foreground" check, answered from the process importance Android reports.
package com.tencent.mobileqq.gesturelock;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class GesturePWDUtils {
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
