// Stand-in for the host's social-feed share entry: opens the share screen stand-in with the
// share's bundle (title, desc, detail_url, image_url...).
package cooperation.qzone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.common.app.AppInterface;

public class QZoneShareManager {

    public static void shareToQzone(AppInterface app, Activity activity, Bundle share, DialogInterface.OnDismissListener listener, int requestCode) {
        Intent intent = new Intent(activity, QZoneShareActivity.class);
        intent.putExtras(share);
        activity.startActivityForResult(intent, requestCode);
    }
}
