/*
 * Schedules jobs by id in front of an SDK JobManager. enqueue records a JobState in jobStates and
 * pendingStates and asks the manager to dispatch. Because the constructor registers this queue as
 * the manager's listener, onQueueEmpty walks pendingStates in insertion order and starts up to
 * maxDispatchCount waiting entries: it calls createJob, binds the job to the worker pool and adds
 * it wrapped in a JobProxy. Started jobs report back through notifyStateChanged and
 * notifyProgressChanged. Their status codes are mapped by fromJob, stored in the JobState, and
 * passed to JobStateListeners as tasks on a single-thread dispatcher. A raw status of 5 removes
 * the id from both collections.
 */
package com.velnelia.plugin.albumbackup.upload.schedule;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.sdk.job.BaseJob;
import com.velnelia.sdk.job.Job;
import com.velnelia.sdk.job.JobContext;
import com.velnelia.sdk.job.schedule.JobManager;
import com.velnelia.sdk.job.schedule.JobProxy;
import com.velnelia.sdk.job.schedule.WyTaskManager;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.JobStateNotifier;

public abstract class JobQueue implements Job.JobListener, JobManager.JobQueueListener {

    private static final String LOG_TAG = "JobQueue";
    /**
     * Holds JobState entries in enqueue order. Running and failed entries stay here, and
     * onQueueEmpty skips them. Entries leave only on status 5, when createJob returns null, or on
     * a clear.
     */
    protected final ConcurrentLinkedQueue pendingStates = new ConcurrentLinkedQueue();
    /**
     * Keyed by the boxed Long id. putIfAbsent on this map is what rejects duplicate ids.
     */
    protected final ConcurrentHashMap jobStates = new ConcurrentHashMap();

    public final JobManager jobManager;

    private final ThreadPoolExecutor workerExecutor;
    protected final ThreadPoolExecutor dispatcherExecutor;
    private final CopyOnWriteArrayList stateListeners = new CopyOnWriteArrayList();
    private final int maxDispatchCount;

    public JobQueue(JobManager jobManager, ThreadPoolExecutor workerExecutor, int maxDispatchCount) {
        this.jobManager = jobManager;
        this.jobManager.setJobQueueListener(this);
        this.workerExecutor = workerExecutor;
        this.maxDispatchCount = maxDispatchCount;
        // Core size 0, at most one thread, an unbounded queue and a 15 s idle timeout.
        // Notifications therefore run one at a time in submission order, and the thread exits
        // after 15 s with nothing to do.
        this.dispatcherExecutor = new ThreadPoolExecutor(0, 1, 15000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(), new WyTaskManager.DefaultThreadFactory("job-dispatcher"));
    }

    public abstract Job createJob(JobQueue.TinyContext tinyContext);

    public boolean enqueue(JobQueue.TinyContext context, int initialState) {
        boolean result = true;
        JobQueue.JobState state = new JobQueue.JobState(context);
        state.setState(initialState);
        // The atomic putIfAbsent means a second enqueue of the same id neither replaces the
        // existing state nor applies its initialState.
        if (jobStates.putIfAbsent(Long.valueOf(context.getId()), state) == null) {
            this.pendingStates.add(state);
            this.jobManager.dispatchTask();
        } else {
            result = false;
            if (QLog.isColorLevel()) {
                QLog.i(LOG_TAG, 2, "the jos is aleary exist! id = " + context.getId());
            }
        }

        return result;
    }

    /**
     * Cancels the manager's tasks before clearing the local collections. No listener is notified
     * of the removed entries.
     */
    public boolean cancelAll() {
        this.jobManager.cancelTasks();
        this.clearQueues();
        return true;
    }

    public boolean clearQueues() {
        this.pendingStates.clear();
        this.jobStates.clear();
        return true;
    }

    @Override
    public void notifyProgressChanged(long finished, long total, Job job) {
        // Progress is forwarded only for ids still tracked in jobStates.
        JobQueue.JobState state = (JobQueue.JobState) jobStates.get(Long.valueOf(job.getId()));
        if (state != null) {
            this.dispatcherExecutor.submit(
                    new JobStateNotifier(this.stateListeners, job.getId(), finished, total));
        }
    }

    protected void updateJobState(JobQueue.JobState state, int jobResult,
            int errCode, JobContext jobContext) {
        // The state is stored first so the hook and the notifier both see the new value.
        if (state != null) {
            state.setState(jobResult);
            onJobStateUpdated(state, jobResult, errCode, jobContext);
            this.dispatcherExecutor.submit(new JobStateNotifier(this.stateListeners, state.getId(),
                    state.getState(), errCode));
        }
    }

    // Hook for subclasses, called after a job's state has been updated.
    protected void onJobStateUpdated(JobQueue.JobState state, int jobResult,
            int errCode, JobContext jobContext) { }

    @Override
    public void notifyStateChanged(int stateCode, Job job) {
        // For example, status 6 maps to STATE_FAILED (4) and status 4 maps to STATE_RUNNING (2).
        int jobResult = JobQueue.JobState.fromJob(stateCode);
        BaseJob baseJob = (BaseJob) job;
        JobQueue.JobState state = (JobQueue.JobState)this.jobStates.get(Long.valueOf(job.getId()));
        if (state != null) {
            updateJobState(state, jobResult, job.getLastErrorNo(), baseJob.getJobContext());
        } else {
            // Jobs no longer tracked still reach the listeners, but they skip the state update and
            // the hook.
            this.dispatcherExecutor.submit(new JobStateNotifier(this.stateListeners,
                    job.getId(), jobResult, job.getLastErrorNo()));
        }

        // Compares the raw job status, not the mapped state. Status 6 (failed) leaves the entry in
        // both collections with state 4, so later passes skip it.
        if (stateCode == 5) {
            this.jobStates.remove(Long.valueOf(job.getId()));
            if (state != null) {
                this.pendingStates.remove(state);
            }
        }

    }

    @Override
    public void onQueueEmpty() {
        if (QLog.isColorLevel()) {
            QLog.d(LOG_TAG, 2, "onQueueEmpty");
        }
        int startedCount = 0;
        try {
            Iterator it = this.pendingIterator();
            // For example, with maxDispatchCount 1 and pending entries [A RUNNING, B WAIT, C
            // WAIT], A is skipped, B is started and the loop stops before C.
            while (it.hasNext() && startedCount < this.maxDispatchCount) {
                JobQueue.JobState state = (JobQueue.JobState) it.next();
                synchronized (state) {
                    if (state.getState() != JobQueue.JobState.STATE_WAIT) {
                        continue;
                    }
                }

                // startJob also returns true when addTask fails, so that attempt still uses up a
                // dispatch slot.
                if (startJob(state)) {
                    ++ startedCount;
                }
            }
        } catch (NoSuchElementException e) {
            QLog.w(LOG_TAG, 1, e.getMessage(), e);
        }

        // If this pass started nothing while the manager still has undone tasks, the manager is
        // asked to dispatch again.
        if ((startedCount == 0) && jobManager.getUnDoneTaskSize() > 0) {
            jobManager.dispatchTask();
        }
    }

    /**
     * Subclasses can override this to change the order in which waiting entries are tried.
     */
    protected Iterator pendingIterator() {
        return pendingStates.iterator();
    }

    private boolean startJob(JobQueue.JobState state) {
        boolean result = true;
        Job job = createJob(state.getContext());
        if (job == null) {
            QLog.w(LOG_TAG, 1, "new job failed. id = " + state.getId());
            this.pendingStates.remove(state);
            // getId() returns a long, which is boxed to Long and so matches the keys that enqueue
            // stores.
            this.jobStates.remove(state.getId());
            // Reported as failed (4), errCode 0 and no job context, so the run still counts it and can finish.
            updateJobState(state, JobQueue.JobState.STATE_FAILED, 0, null);
            result = false;
        } else {
            // Registering the queue is what routes this job's state and progress back to
            // notifyStateChanged and notifyProgressChanged.
            job.addListener(this);
            BaseJob jobImpl = (BaseJob) job;
            jobImpl.bindThreadPool(workerExecutor);
            boolean ret = this.jobManager.addTask(
                    new JobProxy(jobImpl, jobImpl.getId(), jobManager));
            // On failure the entry keeps its WAIT state in both collections, so a later
            // onQueueEmpty pass can try it again.
            if (!ret) {
                QLog.w(LOG_TAG, 1, "add job failed. id = " + state.getId());
            }
        }

        return result;
    }

    @Override
    public void onQueueSuspend() {
        if (QLog.isColorLevel()) {
            QLog.i(LOG_TAG, 2, "onQueueSuspend");
        }
    }

    public void addStateListener(JobQueue.JobStateListener listener) {
        // addIfAbsent keeps the same listener from being registered twice.
        this.stateListeners.addIfAbsent(listener);
    }

    public void removeStateListener(JobQueue.JobStateListener listener) {
        this.stateListeners.remove(listener);
    }

    public static class JobState
    {
        public static final int STATE_INVALID = 0;
        public static final int STATE_WAIT = 1;
        public static final int STATE_RUNNING = 2;
        public static final int STATE_SUSPEND = 3;
        public static final int STATE_FAILED = 4;
        public static final int STATE_SUCCESS = 5;
        private final JobQueue.TinyContext context;
        /**
         * New states start as STATE_WAIT. enqueue overwrites this with its initialState argument.
         */
        private volatile int state = STATE_WAIT;

        public JobState(JobQueue.TinyContext context) {
          this.context = context;
        }

        public JobQueue.TinyContext getContext() {
          return this.context;
        }

        public long getId() {
          return this.context.getId();
        }

        public synchronized int getState() {
          return this.state;
        }

        public synchronized void setState(int state) {
          this.state = state;
        }

        // maps a job's status code to a queue state
        public static int fromJob(int jobStatus) {
          // Any code not listed here, such as 9 or a negative value, maps to STATE_INVALID (0).
          switch (jobStatus) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 8:
            return STATE_WAIT;
          case 4:
            return STATE_RUNNING;
          case 7:
            return STATE_SUSPEND;
          case 6:
            return STATE_FAILED;
          case 5:
            return STATE_SUCCESS;
          }
          return STATE_INVALID;
        }

        public boolean equals(Object other)
        {
          if (this == other)
            return true;
          if ((other == null) || (!(other instanceof JobState)))
          {
            return false;
          }
          JobState localJobState = (JobState)other;

          // Two states are equal when their contexts are equal. pendingStates.remove(state) relies
          // on this.
          return this.context.equals(localJobState.context);
        }
      }

    public interface JobStateListener
    {
      public abstract void onJobStateChanged(long taskId, int status, int errorCode);

      public abstract void onProgressChanged(long taskId, long current, long total);
    }

    public static class TinyContext
    {
        protected final long id;
        protected final int mode;
        protected final boolean flag;

        public TinyContext(long id)
        {
          this.id = id;
          // This constructor always sets mode to Integer.MIN_VALUE and flag to false, so contexts
          // built through it compare equal exactly when their ids match.
          this.mode = Integer.MIN_VALUE;
          this.flag = false;
        }

        public long getId() {
          return this.id;
        }

        public boolean equals(Object other) {
          if (this == other)
            return true;
          if ((other == null) || (!(other instanceof TinyContext)))
            return false;
          TinyContext localTinyContext = (TinyContext)other;

          // flag takes no part in equality. Only id and mode are compared.
          return (localTinyContext.id == this.id) && (localTinyContext.mode == this.mode);
        }
      }
}
