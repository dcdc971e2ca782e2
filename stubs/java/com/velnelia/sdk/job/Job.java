// Stands in for the cloud SDK's job interface: an id, its last error and listeners of its raw states
// (0-3 and 8 waiting, 4 running, 5 done, 6 failed, 7 suspended) and progress.
package com.velnelia.sdk.job;

public interface Job {
    long getId();

    int getLastErrorNo();

    void addListener(JobListener listener);

    interface JobListener {
        void notifyStateChanged(int state, Job job);

        void notifyProgressChanged(long finished, long total, Job job);
    }
}
