// Stand-in for the host chat app's network state holder: the device's current network.
package com.tencent.mobileqq.msf.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.BaseApplication;

public class AppNetConnInfo {
    public static NetworkInfo getRecentNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
