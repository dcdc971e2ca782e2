package com.velnelia.plugin.albumbackup.upload.schedule;

public class JobQueue$TinyContext
{
    protected final long id;
    protected final int mode;
    protected final boolean flag;

    /**
     * All contexts built here share one mode and flag, so two of them are equal exactly when their
     * ids match.
     */
    public JobQueue$TinyContext(long paramLong)
    {
      this.id = paramLong;
      this.mode = -2147483648;
      this.flag = false;
    }

    public long getId() {
      return this.id;
    }

    public boolean equals(Object paramObject) {
      if (this == paramObject)
        return true;
      if ((paramObject == null) || (!(paramObject instanceof JobQueue$TinyContext)))
        return false;
      JobQueue$TinyContext localTinyContext = (JobQueue$TinyContext)paramObject;

      return (localTinyContext.id == this.id) && (localTinyContext.mode == this.mode);
    }
  }
