/*
 * Share-file check callback that also carries a withThumbnail flag: success posts
 * ShareWithFlagSuccessRunnable with the url, error posts ShareWithFlagErrorRunnable with the
 * message, both on the activity's UI thread.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

import mqq.app.BaseActivity;

public class ShareWithFlagCallback extends CheckShareFileCallback {
    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;
    final boolean withThumbnail;

    public ShareWithFlagCallback(WyShareHelper helper, BaseActivity activity, List list, boolean flag) {
        this.helper = helper;
        this.activity = activity;
        this.files = list;
        // The constructor's flag parameter lands here and is forwarded unchanged to
        // accessSendThumbnailShare.
        this.withThumbnail = flag;
    }

    public void onError(int errorCode, String errorMsg) {
        activity.runOnUiThread(new ShareWithFlagErrorRunnable(this, errorMsg));
    }

    @Override
    public void onSuccess(String url) {
        activity.runOnUiThread(new ShareWithFlagSuccessRunnable(this, url));
    }
}
