/*
 * On the UI thread, hands the share URL to accessSendThumbnailShare, together with the callback's
 * helper, activity, files and isWeixin flag.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class FlaggedShareSuccessRunnable implements Runnable {
	FlaggedShareSuccessRunnable(ShareFileFlaggedCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
		WyShareHelper.accessSendThumbnailShare(callback.helper, callback.activity, callback.files, url, callback.isWeixin);
	}

	final ShareFileFlaggedCallback callback;
	final String url;
}
