/*
 * UI-thread half of a successful download: passes the downloaded file's path to
 * accessSendWeixinShare along with the listener's files, title and flag.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class DownloadSharePathRunnable implements Runnable {
    final DownloadShareListener callback;
    final String path;

    DownloadSharePathRunnable(DownloadShareListener callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        WyShareHelper.accessSendWeixinShare(callback.helper, callback.files, path, callback.title, callback.flag);
    }
}
