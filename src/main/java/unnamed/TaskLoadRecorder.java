/*
 * Listener that collects loaded tasks into a list supplied by its creator, turning each LoadTask
 * into a small TaskLoadInfo. The list is shared: entries are appended in place, so the creator
 * reads the results through its own reference once loading ends. The finish and count callbacks
 * only log and ignore the numbers they receive.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.db.LoadTask;
import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.taskloader.OnTaskLoadListener;

import java.util.ArrayList;

public class TaskLoadRecorder implements OnTaskLoadListener
{
    final TaskListWriter writer;
    /**
     * List owned by the caller; each onTaskLoaded appends one entry and nothing here clears it, so
     * reusing the list across loads keeps the older entries.
     */
    final ArrayList loadedTasks;
    
    public TaskLoadRecorder(TaskListWriter writer, ArrayList loadedTasks) 
    {
        this.writer = writer;
        this.loadedTasks = loadedTasks;
    }

    @Override
    public void onTaskLoaded(LoadTask loadTask) 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JDR1dVH77RgjaoiTPF6sy2vu0dmuVlNal/IsidoziUjzP97kK7F6RO3cwfhAgQiIeLMpWVqfhmejMA7kvZCMmmixtvVjp90t8hRClJ1hqs22/2hTZ0KZDNRJhnLbfBdlQ", 0);
        TaskLoadInfo tli = new TaskLoadInfo();
        // Only the id and path (as the name) are copied; the rest of the LoadTask is not kept.
        tli.taskId = loadTask.taskId;
        tli.taskName = loadTask.path;
        this.loadedTasks.add(tli);
    }

    @Override
    public void onLoadFinished(int total) 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JDR1dVH77RgjaoiTPF6sy2vu0dmuVlNal/IsidoziUjzP97kK7F6RO3cwfhAgQiIeLMpWVqfhmejMA7kvZCMmmixtvVjp90t8uISHnK+/QuxM5swj99K+p54rwPz+MVS9", 0);
    }

    @Override
    public void onCountLoaded(int count) 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JDR1dVH77RgjaoiTPF6sy2vu0dmuVlNal/IsidoziUjzP97kK7F6RO3cwfhAgQiIeLMpWVqfhmejMA7kvZCMmmixtvVjp90t8f2ePOaPzmOxk5p4buazavQ==", 0);
    }
}
