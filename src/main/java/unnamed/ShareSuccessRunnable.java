/*
 * Passes the helper, activity, files and share url to WyShareHelper.accessSendQZoneShare once the
 * link check has succeeded.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class ShareSuccessRunnable implements Runnable {
    final ShareCallback callback;
    final String url;

    ShareSuccessRunnable(ShareCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        WyShareHelper.accessSendQZoneShare(callback.helper, this.callback.activity, this.callback.files, this.url);
    }
}
