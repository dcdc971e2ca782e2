/*
 * Check-share callback for thumbnail shares. Both results are posted to the activity's UI thread.
 * Success sends the URL to FlaggedShareSuccessRunnable and failure sends the message to
 * FlaggedShareErrorRunnable. Those runnables read the helper, activity, files and isWeixin fields
 * kept here.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

import mqq.app.BaseActivity;

public class ShareFileFlaggedCallback extends CheckShareFileCallback {
    public ShareFileFlaggedCallback(WyShareHelper helper, BaseActivity activity, List files, boolean isWeixin) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
        this.isWeixin = isWeixin;
    }

    @Override
    public void onSuccess(String urlString) {
    	activity.runOnUiThread(new FlaggedShareSuccessRunnable(this, urlString));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    	activity.runOnUiThread(new FlaggedShareErrorRunnable(this, errorMessage));
    }

    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;
    final boolean isWeixin;
}
