/*
 * Mutable holder for a progress value and a byte count, both zero until set.
 */
package unnamed;

public class ProgressRecord {
    public int progress;
    public long bytes;

    private ProgressRecord() {
    }

    /**
     * The UploadFinishRunnable argument is not read.
     */
    public ProgressRecord(UploadFinishRunnable runnable) {
        this();
    }

}
