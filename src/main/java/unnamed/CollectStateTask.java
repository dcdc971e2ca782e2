/*
 * Lets a single collect step be queued on a handler or executor; each run logs and then advances
 * the state once, so posting the task twice advances it twice.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.process.state.CollectState;

/**
 * Advances the given collect state by calling CollectState.runCollectStep once.
 */
public class CollectStateTask implements Runnable 
{
    final CollectState state;
    
    public CollectStateTask(CollectState state)
    {
        this.state = state;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSTyv4cy8dUGsb4IFRfOrChjybj+rXD/o/hgtQ89M9Zf0QZpC+NuyavQHBZONtzyiKfvkskuoGpxcdl+wwQQztpJ4rwPz+MVS9", 0);
        CollectState.runCollectStep(this.state);
    }
}
