/*
 * Runnable that sets the media store monitor's collectedCount back to zero on whichever thread
 * runs it.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor;

public class ResetCountRunnable implements Runnable {

    final MediaStoreMonitor monitor;

    public ResetCountRunnable(MediaStoreMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.collectedCount = 0;
    }
}
