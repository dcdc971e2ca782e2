// Stand-in for the host's social-feed client id string (QUA): names this build.
package cooperation.qzone;

import android.os.Build;

public class QUA {

    public static String getQua() {
        return "V1_AND_PLUGIN_" + Build.VERSION.SDK_INT;
    }
}
