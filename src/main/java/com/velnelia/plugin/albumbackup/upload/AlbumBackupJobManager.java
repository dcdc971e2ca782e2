/*
 * Turns queued task ids into upload jobs. createJob reads the stored Task for an id, builds an
 * AlbumUploadJobContext from its path, owner, progress, directory keys, file id and location or
 * time data, and wraps it in an AlbumBackupUploadJob. The inherited JobQueue decides when
 * createJob is called and runs the resulting job. Each job gets the one UploadJobListener built in
 * the constructor, and startJob in JobQueue also adds the queue itself as a listener.
 */
package com.velnelia.plugin.albumbackup.upload;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.Task;
import com.velnelia.plugin.albumbackup.db.TaskReader;
import com.velnelia.plugin.albumbackup.upload.schedule.JobQueue;
import com.velnelia.sdk.job.Job;
import com.velnelia.sdk.job.schedule.JobManager;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.UploadJobListener;

public class AlbumBackupJobManager extends JobQueue {

    private static final String LOG_TAG = "AlbumBackupJobManager";

    private AlbumBackupPluginContext pluginContext;
    private UploadJobListener jobListener;

    /**
     * Passed to JobQueue as maxDispatchCount, so each onQueueEmpty pass starts at most one job.
     */
    private static final int MAX_DISPATCH_COUNT = 1;

    public AlbumBackupJobManager(AlbumBackupPluginContext pluginContext,
            JobManager jobManager, ThreadPoolExecutor executor) {
        super(jobManager, executor, MAX_DISPATCH_COUNT);
        this.pluginContext = pluginContext;
        this.jobListener = new UploadJobListener(this.pluginContext.appContext);
    }

    /**
     * Returns null when no task is stored for the id; JobQueue then drops that entry and reports
     * it as failed.
     */
    @Override
    public Job createJob(JobQueue.TinyContext context) {
        Job job = null;
        long id = context.getId();
        // A new reader is created on every call, so each job is built from the task as it is
        // stored at that moment.
        TaskReader reader = new TaskReader(pluginContext.appContext);
        Task task = reader.getTaskById(id);
        if (task == null) {
            QLog.w(LOG_TAG, 1, "task is construct failed!");
        } else {
            File file = new File(task.path);
            // The upload name is the last path segment. For example, /sdcard/DCIM/a.jpg gives
            // a.jpg.
            String name = file.getName();
            AlbumUploadJobContext jobContext = new AlbumUploadJobContext(task.uin, id, task.path);
            jobContext.setContentExist(false);
            // Carries the stored progress of the task into the new job context.
            jobContext.setCurSize(task.curSize);
            jobContext.setFileNote("Android AlbumBackup");
            jobContext.setModifyTime(0);
            // The size is read from disk when the job is built. File.length() returns 0 if the
            // file no longer exists.
            jobContext.setTotalSize(file.length());
            // MD5 and SHA start as null here and are not computed in this method.
            jobContext.setMd5(null);
            jobContext.setSha(null);
            jobContext.setFileName(name);
            jobContext.setParentDirKey(task.parentKey);
            jobContext.setParentParentDirKey(task.parentParentKey);
            jobContext.setFileId(task.fileId);

            AlbumUploadJobContext.PhotoExtInfo extInfo = new AlbumUploadJobContext.PhotoExtInfo();
            extInfo.sourceType = 0;
            extInfo.latitude = task.latitude;
            extInfo.longitude = task.longitude;
            extInfo.takeTime = task.takeTime;
            jobContext.setPhotoExtInfo(extInfo);

            job = new AlbumBackupUploadJob(pluginContext, id, jobContext);
            job.addListener(jobListener);
        }
        return job;
    }

    public void dispatchPendingTasks() {
        // Asks the job manager to dispatch. As the manager's queue listener, JobQueue can then
        // receive onQueueEmpty and start waiting jobs.
        jobManager.dispatchTask();
    }

    /**
     * Returns false, leaving the existing entry untouched, when the id is already queued.
     */
    public boolean enqueueTask(long id, int state) {
        return super.enqueue(new JobQueue.TinyContext(id), state);
    }

}
