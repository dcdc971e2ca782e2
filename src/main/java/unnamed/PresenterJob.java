/*
 * Runs one bulk task-presenter operation as a thread-pool job, chosen by an integer action: 1
 * restarts all tasks, 2 suspends all, 3 clears finished tasks and 4 clears failed tasks. The
 * presenter is held only through a weak reference, so a queued job does not by itself keep it
 * alive. The optional listener brackets the operation with start and finish calls made on whatever
 * thread runs the job.
 */
package unnamed;

import com.tencent.weiyun.transmission.utils.thread.ThreadPool;
import com.velnelia.plugin.cloudalbum.control.BackgroundJobListener;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import java.lang.ref.WeakReference;

public class PresenterJob implements ThreadPool.Job {
    private final WeakReference presenterRef;
    private final int action;
    private BackgroundJobListener listener;
    private boolean deleteFiles;

    public Object run(ThreadPool.JobContext jobContext) {
        // The job's result is always null, because runAction returns null on every path.
        return runAction(jobContext);
    }

    public PresenterJob(TaskPresenter taskPresenter, int action, BackgroundJobListener backgroundJobListener, boolean deleteFiles) {
        this.presenterRef = new WeakReference(taskPresenter);
        this.action = action;
        this.listener = backgroundJobListener;
        this.deleteFiles = deleteFiles;
    }

    /**
     * If the presenter was collected, nothing runs and the listener hears nothing. An unknown
     * action still triggers start and finish. The deleteFiles flag is read only by action 3.
     */
    public Void runAction(ThreadPool.JobContext jobContext) {
        // The reference is read once into a local, so the presenter cannot be collected between
        // the null check and the call below.
        TaskPresenter taskPresenter = (TaskPresenter) this.presenterRef.get();
        if (taskPresenter != null) {
            // The listener may be null, so both notifications are guarded separately.
            if (this.listener != null) {
                this.listener.onJobStart();
            }
            switch (this.action) {
                case 1:
                    taskPresenter.restartAllInternal();
                    break;
                case 2:
                    taskPresenter.suspendAllInternal();
                    break;
                case 3:
                    taskPresenter.clearFinishedTasks(this.deleteFiles);
                    break;
                case 4:
                    taskPresenter.clearFailedTasks();
                    break;
            }
            if (this.listener != null) {
                this.listener.onJobFinish();
            }
        }
        return null;
    }
}
