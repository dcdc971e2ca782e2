/*
 * Ends an upload pass by posting to the owner a FinishState built from the state's result counts.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.process.state.FinishState;
import com.velnelia.plugin.albumbackup.process.state.UploadState;

public class UploadFinishTask implements Runnable 
{
    final UploadState state;
    
    public UploadFinishTask(UploadState state)
    {
        this.state = state;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSapjy80Oc4aJpHgWE9ZwEv6T0Ngc3rYnGlEYp16Z81NaWcFtXOW3LQ+BFmZmp7RzKn+7+0cvYHyKBUF17vDzmehUl3nq/TpWs", 0);
        // Only the sizes are passed on: three successful ids and one failed id give
        // FinishState(owner, 3, 1, 0).
        this.state.owner.postState(new FinishState(this.state.owner, UploadState.getSuccessIds(this.state).size(), UploadState.getFailedIds(this.state).size(), 0));
    }
}
