// Stand-in for the host chat app's string helpers: emptiness checks.
package com.tencent.mobileqq.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or blank text. */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
