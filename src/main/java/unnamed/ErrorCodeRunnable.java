/*
 * Runnable that shows the transfer list's response dialog for the error code the task holds when
 * it runs, not when the runnable is built.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class ErrorCodeRunnable
    implements Runnable
{
    final TransferListFragment fragment;
    final TaskBean task;

    public ErrorCodeRunnable(TransferListFragment fragment, TaskBean task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void run()
    {
        fragment.showResponseDialog(task.errorCode);
    }
}
