/*
 * Prepares the task table for a new backup run over the configured collect albums. It deletes
 * succeeded tasks, resets the remaining tasks to pending, and then deletes tasks marked as
 * deleted.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.process.state.InitState;

import java.util.List;

public class InitTaskWriteRunnable implements Runnable {

    final InitState state;

    public InitTaskWriteRunnable(InitState state) {
        this.state = state;
    }

    @Override
    public void run() {
        List collectorList = state.owner.getPluginContext().config.getCollectAlbums();
        TaskListWriter writer = new TaskListWriter(state.owner.getPluginContext(), collectorList);
        // 删除已成功的任务
        writer.deleteSuccessTasks();
        // 将剩余的标记为等待上传的任务。
        writer.resetAllToPending();
        writer.deleteDeletedTasks();
    }

}
