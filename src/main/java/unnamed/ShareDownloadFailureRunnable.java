/*
 * Continues the WeChat share on the UI thread after a failed download, passing null where the
 * local path would go.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class ShareDownloadFailureRunnable implements Runnable {
	final ShareDownloadListener listener;

	ShareDownloadFailureRunnable(ShareDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		WyShareHelper.accessSendWeixinShare(listener.helper, listener.files, null, listener.shareName, listener.isWeixin);
	}
}
