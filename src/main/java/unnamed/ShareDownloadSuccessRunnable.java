/*
 * Completes the WeChat share on the UI thread after a successful download. It passes the
 * downloaded file's local path along with the listener's helper, files, share name and isWeixin
 * flag.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

class ShareDownloadSuccessRunnable implements Runnable {
	ShareDownloadSuccessRunnable(ShareDownloadListener listener, String localPath) {
		this.listener = listener;
		this.localPath = localPath;
	}

	@Override
	public void run() {
		WyShareHelper.accessSendWeixinShare(listener.helper, listener.files, localPath, listener.shareName, listener.isWeixin);
	}

	final ShareDownloadListener listener;
	final String localPath;
}
