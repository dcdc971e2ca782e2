/*
 * Shows the error message as a toast; the stored BaseActivity is cast to BaseFragmentActivity,
 * which throws ClassCastException if it is not one.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;

class ShareWithFlagErrorRunnable implements Runnable {
    final ShareWithFlagCallback callback;
    final String message;

    ShareWithFlagErrorRunnable(ShareWithFlagCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        ((BaseFragmentActivity) this.callback.activity).showToast(this.message);
    }
}
