/*
 * Prepares the stored task list for a new backup pass, using the albums currently configured for
 * collection.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.process.state.InitState;

import java.util.List;

public class InitStateTask implements Runnable 
{
    final InitState state;
    
    public InitStateTask(InitState state)
    {
        this.state = state;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSxpb8GQMP5E9+bgk6l6WvKh2X7DBBDO2knivA/P4xVL0=", 0);
        List taskList = this.state.owner.getPluginContext().config.getCollectAlbums();
        TaskListWriter writer = new TaskListWriter(this.state.owner.getPluginContext(), taskList);
        // The cleanup runs in a fixed order on one writer: successful tasks go first, everything
        // left is reset to pending, and deleted tasks are dropped last.
        writer.deleteSuccessTasks();
        writer.resetAllToPending();
        writer.deleteDeletedTasks();
    }
}
