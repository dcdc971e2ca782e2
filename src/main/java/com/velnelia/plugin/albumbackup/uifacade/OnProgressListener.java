package com.velnelia.plugin.albumbackup.uifacade;

/**
 * During backup, the failedCount parameter receives the remaining count.
 */
public interface OnProgressListener {

    public void onProgress(String path, int completedCount, int failedCount, int totalCount);

    public void onProgressDone(String path, int completedCount, int failedCount, int totalCount);
}
