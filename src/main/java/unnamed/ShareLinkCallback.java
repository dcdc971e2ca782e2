/*
 * Check-share callback for the copy-link action. On success, CopyLinkRunnable copies the URL and
 * shows a toast. On error, ShareLinkErrorRunnable shows the message as a toast. Both run on the
 * activity's UI thread.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import mqq.app.BaseActivity;

public class ShareLinkCallback extends CheckShareFileCallback {
    public ShareLinkCallback(WyShareHelper helper, BaseActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String urlString) {
    	activity.runOnUiThread(new CopyLinkRunnable(this, urlString));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    	activity.runOnUiThread(new ShareLinkErrorRunnable(this, errorMessage));
    }

    final WyShareHelper helper;
    final BaseActivity activity;
}
