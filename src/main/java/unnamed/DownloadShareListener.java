/*
 * Bridges WyDownloader completion back to the UI thread for a share. On success it posts
 * DownloadSharePathRunnable with the downloaded path, otherwise DownloadShareFailedRunnable; both
 * call accessSendWeixinShare with the fields stored here. Progress reports are ignored.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.util.List;

import mqq.app.BaseActivity;

public class DownloadShareListener implements WyDownloader.IDownloadListener {
    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;
    final String title;
    final boolean flag;

    public DownloadShareListener(WyShareHelper helper, BaseActivity activity, List files, String title, boolean flag) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
        this.title = title;
        this.flag = flag;
    }

    @Override
    public void onDownloadProgress(String key, long size, float progress) {
    }

    public void onDownloadFinish(String key, String path, boolean success, String message, int code) {
        // The message and code are not used; only success decides which runnable is posted.
        if (success)
            activity.runOnUiThread(new DownloadSharePathRunnable(this, path));
        else
            activity.runOnUiThread(new DownloadShareFailedRunnable(this));
    }
}
