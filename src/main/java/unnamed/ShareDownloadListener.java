/*
 * Receives the result of downloading a file for a WeChat share and completes the share on the
 * activity's UI thread. Both outcomes end in accessSendWeixinShare through the success or failure
 * runnable. Those runnables read the helper, files, shareName and isWeixin fields kept here, so
 * the fields stay package-visible.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.util.List;

import mqq.app.BaseActivity;

public class ShareDownloadListener implements WyDownloader.IDownloadListener {
    public ShareDownloadListener(WyShareHelper helper, BaseActivity activity, List files, String shareName, boolean isWeixin) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
        this.shareName = shareName;
        this.isWeixin = isWeixin;
    }

    @Override
    public void onDownloadFinish(String fileKey, String localPath, boolean result, String resultTip, int errorCode) {
        // Success passes the local path on. Failure still calls accessSendWeixinShare, with a null
        // path. errorCode and resultTip are not used.
        if (result) {
        	// runOnUiThread makes sure the share runs on the activity's UI thread, whatever thread
        	// delivered this callback.
        	activity.runOnUiThread(new ShareDownloadSuccessRunnable(this, localPath));
        } else {
        	activity.runOnUiThread(new ShareDownloadFailureRunnable(this));
        }
    }

    /**
     * Progress is ignored, so nothing is updated while the download runs.
     */
    @Override
    public void onDownloadProgress(String fileKey, long currentSize, float speed) {

    }

    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;
    final String shareName;
    final boolean isWeixin;
}
