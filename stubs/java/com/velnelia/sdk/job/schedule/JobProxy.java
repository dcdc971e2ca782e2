// Stands in for the cloud SDK's job proxy: starts the job and tells its manager when the job has ended.
package com.velnelia.sdk.job.schedule;

import com.velnelia.sdk.job.BaseJob;
import com.velnelia.sdk.job.Job;

public class JobProxy implements Job.JobListener {
    private final BaseJob job;
    private final JobManager manager;

    public JobProxy(BaseJob job, long id, JobManager manager) {
        this.job = job;
        this.manager = manager;
    }

    void start() {
        job.addListener(this);
        job.start();
    }

    void cancel() {
        job.cancel();
    }

    @Override
    public void notifyStateChanged(int state, Job job) {
        if (state == 5 || state == 6 || state == 7) {
            manager.onJobEnded(this);
        }
    }

    @Override
    public void notifyProgressChanged(long finished, long total, Job job) {
    }
}
