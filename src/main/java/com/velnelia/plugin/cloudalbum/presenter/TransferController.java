/*
 * Interface reporting whether transfers can be paused and whether any are busy.
 */
package com.velnelia.plugin.cloudalbum.presenter;

public abstract interface TransferController
{
  public abstract boolean canPauseTransfers();

  public abstract boolean isTransferBusy();
}
