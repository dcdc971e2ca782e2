/*
 * Shows the fragment's error dialog for a task, reading task.errorCode when run rather than when
 * constructed.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

public class TaskErrorRunnable implements Runnable {
    final CloudAlbumFragment fragment;
    final TaskBean task;
    public TaskErrorRunnable(CloudAlbumFragment fragment, TaskBean task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void run() {
        CloudAlbumFragment.showErrorDialogFor(this.fragment, task.errorCode);
    }
}
