/*
 * Holds a progress value and byte count captured at construction and passes them to the upload
 * state's updateProgress on whichever thread runs it.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.process.state.UploadState;

public class UploadProgressRunnable implements Runnable {

    final UploadState state;

    final int progress;

    final long bytes;

    public UploadProgressRunnable(UploadState state, int progress, long bytes) {
        this.state = state;
        this.progress = progress;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        state.updateProgress(progress, bytes);
    }

}
