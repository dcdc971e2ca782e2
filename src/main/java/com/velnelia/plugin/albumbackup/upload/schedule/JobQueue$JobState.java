package com.velnelia.plugin.albumbackup.upload.schedule;

/**
 * One queue entry: its context plus a state that starts at STATE_WAIT. Two entries are equal when
 * their contexts are equal.
 */
public class JobQueue$JobState
{
    public static final int STATE_INVALID = 0;
    public static final int STATE_WAIT = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_SUSPEND = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_SUCCESS = 5;
    private final JobQueue$TinyContext context;
    private volatile int state = 1;

    public JobQueue$JobState(JobQueue$TinyContext paramTinyContext) {
      this.context = paramTinyContext;
    }

    public JobQueue$TinyContext getContext() {
      return this.context;
    }

    public long getId() {
      return this.context.getId();
    }

    public synchronized int getState() {
      return this.state;
    }

    public synchronized void setState(int paramInt) {
      this.state = paramInt;
    }

    // maps a job's status code to a queue state
    public static int fromJob(int paramInt) {
      // Statuses 0-3 and 8 all count as waiting; any status not listed gives STATE_INVALID.
      switch (paramInt) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 8:
        return 1;
      case 4:
        return 2;
      case 7:
        return 3;
      case 6:
        return 4;
      case 5:
        return 5;
      }
      return 0;
    }

    public boolean equals(Object paramObject)
    {
      if (this == paramObject)
        return true;
      if ((paramObject == null) || (!(paramObject instanceof JobQueue$JobState)))
      {
        return false;
      }
      JobQueue$JobState localJobState = (JobQueue$JobState)paramObject;

      return this.context.equals(localJobState.context);
    }
  }
