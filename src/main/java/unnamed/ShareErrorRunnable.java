/*
 * Shows the error message as a toast on the callback's activity, from the UI thread.
 */
package unnamed;

class ShareErrorRunnable implements Runnable {
    final ShareCallback callback;
    final String message;

    ShareErrorRunnable(ShareCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        this.callback.activity.showToast(this.message);
    }
}
