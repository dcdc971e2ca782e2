// Stands in for the cloud SDK's network helpers: the state comes from Android's ConnectivityManager,
// read by the backup SDK replacement's com.velnelia.sdk.util.NetworkUtils.
package com.tencent.weiyun.utils;

import android.content.Context;

public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        return com.velnelia.sdk.util.NetworkUtils.hasInternet(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return com.velnelia.sdk.util.NetworkUtils.isWIFI(context);
    }

    /** 0 none, 1 Wi-Fi, 2 any other network. */
    public static int getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return NETWORK_NONE;
        }
        return isWifiAvailable(context) ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
