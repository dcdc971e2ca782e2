/*
 * Share-file check callback that posts both outcomes onto the activity's UI thread: success runs
 * ShareSuccessRunnable with the returned url and the stored files, error runs ShareErrorRunnable
 * with the message, and the error code is dropped.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

public class ShareCallback extends CheckShareFileCallback {
    final WyShareHelper helper;
    final BaseFragmentActivity activity;
    final List files;

    public ShareCallback(WyShareHelper helper, BaseFragmentActivity activity, List files) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.activity.runOnUiThread(new ShareErrorRunnable(this, errorMsg));
    }

    @Override
    public void onSuccess(String url) {
        this.activity.runOnUiThread(new ShareSuccessRunnable(this, url));
    }
}
