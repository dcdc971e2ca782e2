package com.velnelia.plugin.albumbackup.upload.schedule;

/**
 * Callbacks arrive via JobStateNotifier tasks on JobQueue's single dispatcher thread.
 */
public abstract interface JobQueue$JobStateListener
{
  public abstract void onJobStateChanged(long paramLong, int paramInt1, int paramInt2);

  public abstract void onProgressChanged(long paramLong1, long paramLong2, long paramLong3);
}
