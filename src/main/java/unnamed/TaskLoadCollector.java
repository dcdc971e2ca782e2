/*
 * Task load listener that turns each loaded task into a TaskRecord holding its path and id and
 * appends it to the list it was given. The count and finish callbacks do nothing.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.db.LoadTask;
import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.taskloader.OnTaskLoadListener;

import java.util.ArrayList;

public class TaskLoadCollector implements OnTaskLoadListener {

    final ArrayList collectorList;

    final TaskListWriter writer;

    public TaskLoadCollector(TaskListWriter writer, ArrayList collectorList) {
        this.writer = writer;
        this.collectorList = collectorList;
    }

    @Override
    public void onCountLoaded(int count) {
    }

    @Override
    public void onTaskLoaded(LoadTask task) {
        TaskRecord taskRecord = new TaskRecord();
        taskRecord.path = task.path;
        taskRecord.taskId = task.taskId;

        // Records are appended in load order with no duplicate check, so a task loaded twice
        // appears twice.
        collectorList.add(taskRecord);
    }

    @Override
    public void onLoadFinished(int totalCount) {
    }
}
