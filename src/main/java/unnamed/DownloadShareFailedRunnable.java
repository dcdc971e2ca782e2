/*
 * Runs on the UI thread after a failed download and sends the listener's share with a null path,
 * keeping its files, title and flag.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class DownloadShareFailedRunnable implements Runnable {
    final DownloadShareListener callback;

    DownloadShareFailedRunnable(DownloadShareListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WyShareHelper.accessSendWeixinShare(callback.helper, callback.files, null, callback.title, callback.flag);
    }
}
