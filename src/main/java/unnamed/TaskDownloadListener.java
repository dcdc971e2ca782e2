/*
 * Keeps the presenter's download task records in step with the downloader's status events and
 * tells the presenter's listeners. Each event is matched to a TaskBean by job id in the download
 * map and copied into it. A final event is then routed by state: a success moves the task to the
 * finished map, lowers the pending count and has the media scanner index the file, while a failure
 * adjusts the counters and any other state is only reported. Non-final events go out as updates.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.WyFileUtils;

import cooperation.weiyun.sdk.download.DownloadJobContext;
import cooperation.weiyun.sdk.download.WyDownloader;

import java.io.File;
import java.util.Iterator;

public class TaskDownloadListener
    implements WyDownloader.IDownloadStatusListener
{

    public TaskDownloadListener(TaskPresenter taskpresenter)
    {
        presenter = taskpresenter;
    }

    /**
     * A newly added job only makes each listener reload its tasks; the string argument is not
     * used.
     */
    public void onDownloadJobAdded(String s)
    {
        TaskPresenter.TaskChangeListener taskchangelistener;
        // The loop's update part calls onTasksLoaded on the listener just fetched, so each
        // listener is called once, in iteration order.
        for (Iterator iterator = TaskPresenter.getListeners(presenter).iterator(); iterator.hasNext(); taskchangelistener.onTasksLoaded())
        {
            taskchangelistener = (TaskPresenter.TaskChangeListener)iterator.next();
        }

    }

    public void onDownloadStatusChanged(String s, long l, DownloadJobContext.StatusInfo statusinfo, boolean isFinal)
    {
        // Looks up the task by the numeric id l; the string argument is not used here.
        TaskBean taskbean = TaskPresenter.getDownloadTasks(presenter).get(l);
        boolean isNew;
        // With a check policy, the policy decides, and it may be given null. An accepted job with
        // no entry gets a fresh TaskBean, with isNew set to mark it new. Without a policy, unknown
        // jobs are ignored.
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
        // Fields are overwritten on every event, so the bean holds the latest status; the raw
        // state is mapped by TransferProviderHelper into the status that the JobState checks below
        // read.
        taskbean.localPath = statusinfo.filePath;
        taskbean.status = TransferProviderHelper.mapDownloadState(statusinfo.state);
        taskbean.curSize = statusinfo.currSize;
        taskbean.fileSize = statusinfo.totalSize;
        taskbean.errorCode = statusinfo.errorCode;
        taskbean.errorMsg = statusinfo.errorMsg;
        // With isFinal unset, every status, not only running ones, is sent to listeners as an update.
        if (isFinal)
        {
            if (JobState.isSuccess(taskbean.status))
            {
                // The id is boxed for remove, and the same id keys the finished map, so the task
                // leaves the download map as it enters the finished one.
                TaskPresenter.getDownloadTasks(presenter).remove(Long.valueOf(l));
                TaskPresenter.getFinishedTasks(presenter).put(l, taskbean);
                TaskPresenter.decrementPendingCount(presenter);
                TaskPresenter.TaskChangeListener taskchangelistener2;
                // Listeners are told the task is new in the finished list, whatever isNew was.
                for (Iterator iterator2 = TaskPresenter.getListeners(presenter).iterator(); iterator2.hasNext(); taskchangelistener2.onTaskChanged(taskbean, true))
                {
                    taskchangelistener2 = (TaskPresenter.TaskChangeListener)iterator2.next();
                }

                // A missing path, or a file that does not exist, skips the media scan without
                // error.
                if (!TextUtils.isEmpty(taskbean.localPath))
                {
                    File file = new File(taskbean.localPath);
                    if (file.exists())
                    {
                        WyFileUtils.scanMediaFile(BaseApplicationImpl.getApplication(), file);
                    }
                }
            } else
            if (JobState.isFailed(taskbean.status))
            {
                // A failure lowers the pending count and raises the failed count.
                TaskPresenter.decrementPendingCount(presenter);
                TaskPresenter.incrementFailedCount(presenter);
                TaskPresenter.TaskChangeListener taskchangelistener1;
                for (Iterator iterator1 = TaskPresenter.getListeners(presenter).iterator(); iterator1.hasNext(); taskchangelistener1.onTaskChanged(taskbean, isNew))
                {
                    taskchangelistener1 = (TaskPresenter.TaskChangeListener)iterator1.next();
                }

            } else
            {
                // Final events in any other state leave the maps and counters unchanged and are
                // only reported as changes.
                TaskPresenter.TaskChangeListener taskchangelistener;
                for (Iterator iterator = TaskPresenter.getListeners(presenter).iterator(); iterator.hasNext(); taskchangelistener.onTaskChanged(taskbean, isNew))
                {
                    taskchangelistener = (TaskPresenter.TaskChangeListener)iterator.next();
                }

            }
        } else
        {
            TaskPresenter.TaskChangeListener taskchangelistener3;
            for (Iterator iterator3 = TaskPresenter.getListeners(presenter).iterator(); iterator3.hasNext(); taskchangelistener3.onTaskUpdated(taskbean))
            {
                taskchangelistener3 = (TaskPresenter.TaskChangeListener)iterator3.next();
            }

        }
    }

    /**
     * Presenter whose maps, counters and listeners this listener reads and updates.
     */
    final TaskPresenter presenter;


}
