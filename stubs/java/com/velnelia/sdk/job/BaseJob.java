// Stands in for the cloud SDK's base job: runs once on the thread pool it is bound to, reporting its raw states
// (1 waiting, 4 running, then 5 done or 6 failed) and progress to its listeners. Cancelling reports 7 (suspended)
// at once, and the job reports nothing after that.
package com.velnelia.sdk.job;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseJob implements Job {
    private final long id;
    private final JobContext jobContext;
    private final CopyOnWriteArrayList<JobListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int lastErrorNo;
    private ThreadPoolExecutor threadPool;
    protected volatile boolean cancelled;

    protected BaseJob(long id, JobContext jobContext) {
        this.id = id;
        this.jobContext = jobContext;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getLastErrorNo() {
        return lastErrorNo;
    }

    protected void setLastErrorNo(int errorNo) {
        this.lastErrorNo = errorNo;
    }

    @Override
    public void addListener(JobListener listener) {
        listeners.addIfAbsent(listener);
    }

    public JobContext getJobContext() {
        return jobContext;
    }

    public void bindThreadPool(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
    }

    /** Queues the job on its thread pool. */
    public void start() {
        notifyState(1);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = !cancelled && execute();
                notifyState(ok ? 5 : 6);
            }
        });
    }

    public synchronized void cancel() {
        if (!cancelled) {
            cancelled = true;
            notifyState(7);
        }
    }

    /** Does the work on the pool thread; false when it failed or was cancelled. */
    protected abstract boolean execute();

    protected synchronized void notifyState(int state) {
        if (cancelled && state != 7) {
            return;
        }
        for (JobListener l : listeners) {
            l.notifyStateChanged(state, this);
        }
    }

    protected void notifyProgress(long finished, long total) {
        if (cancelled) {
            return;
        }
        for (JobListener l : listeners) {
            l.notifyProgressChanged(finished, total, this);
        }
    }
}
