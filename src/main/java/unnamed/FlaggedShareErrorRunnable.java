/*
 * Shows a flagged-share error message as a toast on the UI thread. The callback's activity must be
 * a BaseFragmentActivity for the cast to succeed.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;

class FlaggedShareErrorRunnable implements Runnable {

	final ShareFileFlaggedCallback callback;
	final String message;

	FlaggedShareErrorRunnable(ShareFileFlaggedCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		((BaseFragmentActivity) callback.activity).showToast(message);
	}
}
