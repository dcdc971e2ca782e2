// Stands in for the cloud SDK's job manager: runs at most maxRunning jobs at once. dispatchTask asks its queue
// listener for more work when a slot is free (onQueueEmpty), or tells it the queue is held (onQueueSuspend) when
// checkCondition fails. The asking runs on the manager's executor, one at a time.
package com.velnelia.sdk.job.schedule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class JobManager {
    private final ThreadPoolExecutor executor;
    private final int maxRunning;
    private final List<JobProxy> running = new CopyOnWriteArrayList<>();
    private JobQueueListener listener;

    public JobManager(ThreadPoolExecutor executor, boolean autoStart, int maxRunning) {
        this.executor = executor;
        this.maxRunning = maxRunning;
    }

    public void setJobQueueListener(JobQueueListener listener) {
        this.listener = listener;
    }

    protected boolean checkCondition() {
        return true;
    }

    public void dispatchTask() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchNow();
            }
        });
    }

    private void dispatchNow() {
        if (listener == null) {
            return;
        }
        if (!checkCondition()) {
            listener.onQueueSuspend();
        } else if (running.size() < maxRunning) {
            listener.onQueueEmpty();
        }
    }

    public boolean addTask(JobProxy proxy) {
        running.add(proxy);
        proxy.start();
        return true;
    }

    public void cancelTasks() {
        for (JobProxy proxy : running) {
            proxy.cancel();
        }
        running.clear();
    }

    public int getUnDoneTaskSize() {
        return running.size();
    }

    void onJobEnded(JobProxy proxy) {
        if (running.remove(proxy)) {
            dispatchTask();
        }
    }

    public interface JobQueueListener {
        void onQueueEmpty();

        void onQueueSuspend();
    }
}
