/*
 * Runs one bulk action on a task presenter as a thread-pool job, chosen by an action code given at
 * construction. The presenter is held only through a weak reference, so if it has been collected
 * the job does nothing and the listener is not called. Otherwise the listener hears onJobStart
 * before the action and onJobFinish after it.
 */
package unnamed;

import com.tencent.weiyun.transmission.utils.thread.ThreadPool;
import com.velnelia.plugin.cloudalbum.control.BackgroundJobListener;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import java.lang.ref.WeakReference;

public class TaskActionJob
    implements ThreadPool.Job
{

    public Void execute(ThreadPool.JobContext jobcontext)
    {
        TaskPresenter taskpresenter = (TaskPresenter)presenterRef.get();
        if (taskpresenter != null)
        {
            if (listener != null)
            {
                listener.onJobStart();
            }
            // 1 restarts all tasks, 2 pauses all transfers, 3 clears finished tasks and passes
            // deleteFiles through, and 4 removes failed tasks. Any other value does nothing, but the
            // listener is still called.
            switch (action)
            {
            default:
                break;

            case 1:
                taskpresenter.restartAllInternal();
                break;

            case 2:
                taskpresenter.suspendAllInternal();
                break;

            case 3:
                taskpresenter.clearFinishedTasks(deleteFiles);
                break;

            case 4:
                taskpresenter.clearFailedTasks();
                break;
            }
            if (listener != null)
            {
                listener.onJobFinish();
            }
        }
        return null;
    }

    /**
     * Generic entry point of the pool job; it forwards to execute, whose result is always null.
     */
    public Object run(ThreadPool.JobContext jobcontext)
    {
        return execute(jobcontext);
    }

    public TaskActionJob(TaskPresenter taskpresenter, int actionId, BackgroundJobListener backgroundjoblistener, boolean deleteFilesFlag)
    {
        // A weak reference keeps a queued job from holding the presenter alive.
        presenterRef = new WeakReference(taskpresenter);
        action = actionId;
        listener = backgroundjoblistener;
        deleteFiles = deleteFilesFlag;
    }

    private final int action;
    /**
     * Only read for action 3; other actions ignore it.
     */
    private boolean deleteFiles;
    private BackgroundJobListener listener;
    private final WeakReference presenterRef;
}
