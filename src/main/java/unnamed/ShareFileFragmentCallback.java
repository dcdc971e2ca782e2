/*
 * Check-share callback for fragment screens. On each result it wraps the helper, activity and
 * files in a new ShareCallback. It then posts ShareSuccessRunnable with the URL, or
 * ShareErrorRunnable with the error message, to the activity's UI thread.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

public class ShareFileFragmentCallback extends CheckShareFileCallback {
    public ShareFileFragmentCallback(WyShareHelper helper, BaseFragmentActivity activity, List files) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
    }
    
    @Override
    public void onSuccess(String urlString) {
    	activity.runOnUiThread(new ShareSuccessRunnable(new ShareCallback(helper, activity, files), urlString));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.runOnUiThread(new ShareErrorRunnable(new ShareCallback(helper, activity, files), errorMessage));
    }

    final WyShareHelper helper;
    final BaseFragmentActivity activity;
    final List files;
}
