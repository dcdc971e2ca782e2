/*
 * Runs the base media scan through a Handler on a supplied Looper, and fans its callbacks out to
 * registered listeners. Every collected item is also written to a CollectDbWriter. collect() only
 * posts a PicCollectRunnable; runCollect and superCollect lead to the synchronized base collect().
 * The writer is cleared in onStart and flushed in onFinished, each time before the listeners are
 * told.
 */
package com.velnelia.plugin.albumbackup.collector;

import android.os.Handler;
import android.os.Looper;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.CollectDbWriter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PicCollectRunnable;

public class DefaultPicCollector extends BasePicCollector
{
  /**
   * Copy-on-write, so a listener may add or remove listeners inside a callback without disturbing
   * the loop in progress.
   */
  private final CopyOnWriteArrayList<PicCollectorListener> listeners = new CopyOnWriteArrayList();
  private final CollectDbWriter dbWriter;
  private final Handler handler;

  // Runs the actual collection; called from the task posted by collect().
  public static void runCollect(DefaultPicCollector paramDefaultPicCollector)
  {
    paramDefaultPicCollector.superCollect();
  }

  public DefaultPicCollector(AlbumBackupPluginContext paramAlbumBackupPluginContext, List<String> paramList, Looper paramLooper)
  {
    super(paramAlbumBackupPluginContext, paramList);
    this.dbWriter = new CollectDbWriter(paramAlbumBackupPluginContext);
    this.handler = new Handler(paramLooper);
  }

  @Override
  public void collect()
  {
    // Returns at once; the scan happens when the Handler runs the posted task.
    this.handler.post(new PicCollectRunnable(this));
  }

  public void addListener(PicCollectorListener paramPicCollectorListener)
  {
    // A listener already registered is not added again, so it is told of each event once.
    if (!this.listeners.contains(paramPicCollectorListener))
      this.listeners.add(paramPicCollectorListener);
  }

  public void removeListener(PicCollectorListener paramPicCollectorListener)
  {
    this.listeners.remove(paramPicCollectorListener);
  }

  @Override
  public void cancel()
  {
    super.cancel();
  }

  @Override
  public void onStart()
  {
    this.dbWriter.clear();
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((PicCollectorListener)localIterator.next()).onCollectStart();
  }

  @Override
  public void onItem(CollectItem item)
  {
    this.dbWriter.addItem(item);
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((PicCollectorListener)localIterator.next()).onItemCollected(item);
  }

  @Override
  public void onFinished(int count, int status)
  {
    // The base calls this on each exit it reports, early ones included, so the writer cleared in
    // onStart is flushed before listeners hear the count and status.
    this.dbWriter.flush();
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((PicCollectorListener)localIterator.next()).onCollectFinished(count, status);
  }

  private void superCollect()
  {
    super.collect();
  }
}
