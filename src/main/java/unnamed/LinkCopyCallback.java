/*
 * Share-link check callback that moves both outcomes onto the activity's UI thread: success posts
 * LinkCopySuccessRunnable with the url, error posts LinkCopyErrorRunnable with the message, and
 * the error code is dropped.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import mqq.app.BaseActivity;

public class LinkCopyCallback extends CheckShareFileCallback {
    final WyShareHelper helper;
    final BaseActivity activity;

    public LinkCopyCallback(WyShareHelper helper, BaseActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    public void onError(int errorCode, String errorMsg) {
        activity.runOnUiThread(new LinkCopyErrorRunnable(this, errorMsg));
    }

    @Override
    public void onSuccess(String url) {
        activity.runOnUiThread(new LinkCopySuccessRunnable(this, url));
    }
}
