/*
 * Mirrors upload-manager events into the presenter's task tracking. When a job is added, it only
 * signals that the task list changed. On a status change, it looks up the task bean by its long
 * job id in the upload-task map and copies the state, sizes, speeds and error fields into it. When
 * z is true, it settles the task as success or failure, adjusts counters and notifies completion;
 * when z is false, it reports a progress update instead.
 */
package unnamed;

import com.tencent.weiyun.transmission.upload.UploadJobContext;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;

public class TaskUploadListener implements UploadManager.IUploadStatusListener {
    public TaskUploadListener(TaskPresenter taskPresenter) {
        this.presenter = taskPresenter;
    }

    final TaskPresenter presenter;

    public void onUploadJobAdded(String str, long j) {
        if (TaskPresenter.getChangeListener(this.presenter) != null) {
            TaskPresenter.getChangeListener(this.presenter).onTaskListChanged();
        }
    }

    public void onUploadStatusChanged(String str, long j, UploadJobContext.StatusInfo statusInfo, boolean z) {
        TaskBean taskBean = (TaskBean) TaskPresenter.getUploadTasks(this.presenter).get(j);
        // Ids missing from the upload map are ignored. This includes a job that an earlier success
        // already moved to the finished map.
        if (taskBean != null) {
            // The state is converted first because the success and failure checks below test the
            // converted value.
            taskBean.state = TransferProviderHelper.convertUploadState(statusInfo.state);
            taskBean.currentSize = statusInfo.currSize;
            taskBean.totalSize = statusInfo.totalSize;
            taskBean.speed = statusInfo.speed;
            taskBean.exSpeed = statusInfo.exSpeed;
            taskBean.errorCode = statusInfo.errorCode;
            taskBean.errorMsg = statusInfo.errorMsg;
            if (z) {
                if (JobState.isSuccess(taskBean.state)) {
                    TaskPresenter.getUploadTasks(this.presenter).remove(j);
                    TaskPresenter.getFinishedTasks(this.presenter).put(j, taskBean);
                    TaskPresenter.decrementPendingCount(this.presenter);
                    if (TaskPresenter.getChangeListener(this.presenter) != null) {
                        TaskPresenter.getChangeListener(this.presenter).onTaskCompleted(true, 0, null);
                    }
                } else if (JobState.isFailed(taskBean.state)) {
                    // A failed task stays in the upload map and is only counted. Only a success
                    // moves the bean to the finished map.
                    TaskPresenter.decrementPendingCount(this.presenter);
                    TaskPresenter.incrementFailedCount(this.presenter);
                    if (TaskPresenter.getChangeListener(this.presenter) != null) {
                        TaskPresenter.getChangeListener(this.presenter).onTaskCompleted(false, statusInfo.errorCode, statusInfo.errorMsg);
                    }
                } else if (TaskPresenter.getChangeListener(this.presenter) != null) {
                    TaskPresenter.getChangeListener(this.presenter).onTaskCompleted(false, statusInfo.errorCode, statusInfo.errorMsg);
                }
            } else if (TaskPresenter.getChangeListener(this.presenter) != null) {
                TaskPresenter.getChangeListener(this.presenter).onTaskUpdated(taskBean);
            }
        }
    }
}
