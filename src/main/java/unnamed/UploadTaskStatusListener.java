/*
 * Keeps the presenter's upload task records in step with upload status events, tells its
 * listeners, and throttles speed notices. Each event is matched by job id to a TaskBean in the
 * upload map, stamped as type 1, and filled with sizes, speeds and errors. Final events are routed
 * by state, while non-final ones reach listeners only while the task is running. After that, a
 * running task's speed is stored for non-VIP users, and a shared counter decides when
 * notifySpeedChanged fires.
 */
package unnamed;

import com.tencent.weiyun.transmission.upload.UploadJobContext;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.FileSizeFormatter;

import java.util.Iterator;

public class UploadTaskStatusListener
    implements UploadManager.IUploadStatusListener
{

    public UploadTaskStatusListener(TaskPresenter taskpresenter)
    {
        presenter = taskpresenter;
    }

    /**
     * A newly added job only makes each listener reload its tasks; the path and id arguments are
     * not used.
     */
    public void onUploadJobAdded(String s, long l)
    {
        TaskPresenter.TaskChangeListener taskchangelistener;
        for (Iterator iterator = TaskPresenter.getListeners(presenter).iterator(); iterator.hasNext(); taskchangelistener.onTasksLoaded())
        {
            taskchangelistener = (TaskPresenter.TaskChangeListener)iterator.next();
        }

    }

    public void onUploadStatusChanged(String s, long l, UploadJobContext.StatusInfo statusinfo, boolean isFinal)
    {
        // The string argument is unused; tasks are keyed by the numeric id l, the same key used
        // when moving them to the finished map.
        TaskBean taskbean = TaskPresenter.getUploadTasks(presenter).get(l);
        boolean isNew;
        // With a check policy, the policy decides, and it may be given null. An accepted job with
        // no entry gets a fresh TaskBean, and isNew marks it as new for listeners. Without a
        // policy, unknown jobs are ignored.
        if (TaskPresenter.getCheckPolicy(presenter) != null)
        {
            if (!TaskPresenter.getCheckPolicy(presenter).isTaskAllowed(taskbean))
            {
                return;
            }
            if (taskbean == null)
            {
                taskbean = new TaskBean();
                isNew = true;
            } else
            {
                isNew = false;
            }
        } else
        {
            if (taskbean == null)
            {
                return;
            }
            isNew = false;
        }
        // Type 1 is set on every event, so a bean created here for a new job is also marked with
        // it.
        taskbean.taskType = 1;
        taskbean.localPath = statusinfo.filePath;
        taskbean.status = TransferProviderHelper.mapUploadState(statusinfo.state);
        taskbean.curSize = statusinfo.currSize;
        taskbean.fileSize = statusinfo.totalSize;
        taskbean.speed = statusinfo.speed;
        taskbean.exSpeed = statusinfo.exSpeed;
        taskbean.errorCode = statusinfo.errorCode;
        taskbean.errorMsg = statusinfo.errorMsg;
        // With isFinal unset, only running tasks are sent to listeners, as updates.
        if (isFinal)
        {
            if (JobState.isSuccess(taskbean.status))
            {
                // A server name of "empty" in the job's upload request flags the finished upload
                // as rapid; any other name clears the flag.
                if ("empty".equals(statusinfo.jobContext.uploadRequest().serverName()))
                {
                    taskbean.isRapidUpload = true;
                } else
                {
                    taskbean.isRapidUpload = false;
                }
                // The task moves from the upload map to the finished map under the same id, and
                // the pending count drops by one. Listeners always get true here, whatever isNew
                // is.
                TaskPresenter.getUploadTasks(presenter).remove(Long.valueOf(l));
                TaskPresenter.getFinishedTasks(presenter).put(l, taskbean);
                TaskPresenter.decrementPendingCount(presenter);
                TaskPresenter.TaskChangeListener taskchangelistener3;
                for (Iterator iterator2 = TaskPresenter.getListeners(presenter).iterator(); iterator2.hasNext(); taskchangelistener3.onTaskChanged(taskbean, true))
                {
                    taskchangelistener3 = (TaskPresenter.TaskChangeListener)iterator2.next();
                }

            } else
            if (JobState.isFailed(taskbean.status))
            {
                // A failure lowers the pending count and raises the failed count.
                TaskPresenter.decrementPendingCount(presenter);
                TaskPresenter.incrementFailedCount(presenter);
                TaskPresenter.TaskChangeListener taskchangelistener2;
                for (Iterator iterator1 = TaskPresenter.getListeners(presenter).iterator(); iterator1.hasNext(); taskchangelistener2.onTaskChanged(taskbean, isNew))
                {
                    taskchangelistener2 = (TaskPresenter.TaskChangeListener)iterator1.next();
                }

            } else
            {
                TaskPresenter.TaskChangeListener taskchangelistener1;
                for (Iterator iterator = TaskPresenter.getListeners(presenter).iterator(); iterator.hasNext(); taskchangelistener1.onTaskChanged(taskbean, isNew))
                {
                    taskchangelistener1 = (TaskPresenter.TaskChangeListener)iterator.next();
                }

            }
        } else
        if (JobState.isRunning(taskbean.status))
        {
            TaskPresenter.TaskChangeListener taskchangelistener;
            for (Iterator iterator3 = TaskPresenter.getListeners(presenter).iterator(); iterator3.hasNext(); taskchangelistener.onTaskUpdated(taskbean))
            {
                taskchangelistener = (TaskPresenter.TaskChangeListener)iterator3.next();
            }

        }
        // This block runs for both final and non-final events: for a running task of a non-VIP
        // user, the upload speed is stored in downloadSpeed and the expected-speed helper is
        // started on each such event.
        if (JobState.isRunning(taskbean.status) && !((VelneliaRuntime)VelneliaRuntime.getRuntime()).isVelneliaVip())
        {
            presenter.downloadSpeed = taskbean.speed;
            new StringBuilder().append(FileSizeFormatter.formatTrimmed(presenter.downloadSpeed)).append("/s");
            TaskPresenter.getExpectSpeedHelper(presenter).start();
        }
        // Every event that gets past the lookup reaches this counter. When pendingUploadCount is a
        // multiple of ten, such as 0 or 10, the presenter sends a speed notice and resets it to 0;
        // otherwise it grows by one, so 7 becomes 8.
        if (presenter.pendingUploadCount % 10 == 0)
        {
            presenter.notifySpeedChanged();
            presenter.pendingUploadCount = 0;
            return;
        } else
        {
            presenter.pendingUploadCount = 1 + presenter.pendingUploadCount;
            return;
        }
    }

    /**
     * Presenter whose maps, counters, speed fields and listeners this listener reads and updates.
     */
    final TaskPresenter presenter;
}
