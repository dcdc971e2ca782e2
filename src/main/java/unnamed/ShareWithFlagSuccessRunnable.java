/*
 * Forwards the helper, activity, files, url and withThumbnail flag to
 * WyShareHelper.accessSendThumbnailShare after a successful link check.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class ShareWithFlagSuccessRunnable implements Runnable {
    final ShareWithFlagCallback callback;
    final String url;

    ShareWithFlagSuccessRunnable(ShareWithFlagCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        WyShareHelper.accessSendThumbnailShare(callback.helper, this.callback.activity, this.callback.files, this.url, this.callback.withThumbnail);
    }
}
