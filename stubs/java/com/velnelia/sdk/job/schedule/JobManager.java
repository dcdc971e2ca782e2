// Stands in for the cloud SDK's job manager: runs at most maxRunning jobs at once. dispatchTask asks its queue
// listener for more work when a slot is free (onQueueEmpty), or tells it the queue is held (onQueueSuspend) when
// checkCondition fails. The asking runs on the manager's executor, one at a time; cancelTasks cancels the running
// jobs and drops the askings requested before it.
package com.velnelia.sdk.job.schedule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class JobManager {
    private final ThreadPoolExecutor executor;
    private final int maxRunning;
    private final List<JobProxy> running = new CopyOnWriteArrayList<>();
    private JobQueueListener listener;
    private volatile int generation;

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
        // Read without the lock: a caller may hold the task database while asking.
        final int asked = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchNow(asked);
            }
        });
    }

    private synchronized void dispatchNow(int asked) {
        if (listener == null || asked != generation) {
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

    public synchronized void cancelTasks() {
        generation++;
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
