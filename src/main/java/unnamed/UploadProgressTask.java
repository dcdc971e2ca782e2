/*
 * Carries an upload error report to whichever thread runs the task; the state, retry index and
 * elapsed time are all captured at construction.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.process.state.UploadState;

/**
 * Hands a retry index and elapsed time to UploadState.handleTaskError on whichever thread runs it.
 */
public class UploadProgressTask implements Runnable 
{
    final UploadState state;
    /**
     * Both numbers are fixed when the task is built, so handleTaskError receives those values
     * however late the task runs.
     */
    final int retryIndex;
    final long elapsedMillis;
    
    public UploadProgressTask(UploadState state, int retryIndex, long elapsedMillis)
    {
        this.state = state;
        this.retryIndex = retryIndex;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSapjy80Oc4aJpHgWE9ZwEv6T0Ngc3rYnGlEYp16Z81NaWcFtXOW3LQ+BFmZmp7RzKn+7+0cvYHyKBUF17vDzmejA5+XrwOKr/", 0);
        UploadState.handleTaskError(this.state, retryIndex, elapsedMillis);
    }
}
