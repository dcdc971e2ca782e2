package com.velnelia.plugin.albumbackup.uifacade;

/**
 * Receives the path of the photo being sent and the run's success, fail and total counts.
 */
public interface OnProgressListener {

    public void onProgress(String path, int completedCount, int failedCount, int totalCount);

    public void onProgressDone(String path, int completedCount, int failedCount, int totalCount);
}
