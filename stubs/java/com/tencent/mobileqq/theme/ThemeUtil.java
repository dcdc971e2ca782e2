// Stand-in for the host chat app's theme helpers: the host runs its default day theme.
package com.tencent.mobileqq.theme;

import mqq.app.AppRuntime;

public class ThemeUtil {
    public static boolean isDefaultOrDIYTheme(boolean checkDiy) {
        return true;
    }

    public static boolean isNowThemeIsNight(AppRuntime runtime, boolean checkRuntime, String themeId) {
        return false;
    }
}
