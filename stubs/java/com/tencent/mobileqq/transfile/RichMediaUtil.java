// Stand-in for the host chat app's rich-media helper: the host app's version name ("x.y.z") and
// version code, read from the installed package (0.0.0 and 0 when it has none).
package com.tencent.mobileqq.transfile;

import android.content.pm.PackageInfo;

import com.tencent.qphone.base.util.BaseApplication;

public class RichMediaUtil {
    public static String getVersionName() {
        try {
            PackageInfo info = BaseApplication.getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            return info.versionName != null ? info.versionName : "0.0.0";
        } catch (Exception e) {
            return "0.0.0";
        }
    }

    public static int getVersionCode() {
        try {
            return BaseApplication.getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
