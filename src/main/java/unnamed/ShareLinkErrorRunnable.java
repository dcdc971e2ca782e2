/*
 * Shows a copy-link error message as a toast on the UI thread. callback.activity must be a
 * BaseFragmentActivity for the cast.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;

class ShareLinkErrorRunnable implements Runnable {
	final ShareLinkCallback callback;
	final String message;

	ShareLinkErrorRunnable(ShareLinkCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		((BaseFragmentActivity) callback.activity).showToast(message);
	}
}
