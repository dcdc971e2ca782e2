package com.velnelia.plugin.albumbackup.monitor;

/**
 * MediaStore资源变动监听
 * 
 *
 */
public interface MediaStoreMonitor$OnTaskChangeListener
{
    /**
     * collectedCount is the monitor's running item total, not a per-batch count.
     */
    public abstract void onProgress(int collectedCount);

    public abstract void onFinished();

}
