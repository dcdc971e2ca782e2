/*
 * Resets the media-store monitor's collected count to zero when run and changes nothing else on
 * the monitor.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor;

public class MediaStoreScanTask implements Runnable 
{
    final MediaStoreMonitor monitor;
    
    public MediaStoreScanTask(MediaStoreMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1J7Khnf3uA4S/rADpvn2JkWbAW3o68auojN2+gpLrxZqTrADpvn2JkWSGoIga2Zp8Rt+SBrQeCBFQTH4s1UZuYp5ZNBgcEMVLwBkcJkiPPwRc=", 0);
		// Zero is written unconditionally, so any count gathered before the task runs is
		// discarded.
		this.monitor.collectedCount = 0;
    }
}
