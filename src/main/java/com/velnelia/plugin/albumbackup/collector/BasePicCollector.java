/*
 * Scans the device's image media store for a set of buckets and hands each image that
 * IdTimeCollectFilter accepts to subclasses through onItem, between onStart and onFinished.
 * collect() checks storage, the bucket list and the cancel flag before querying. It then walks
 * rows by ascending _id, polling the cancel flag on each row. After the walk it saves a
 * fingerprint of the account's collect albums, read from AlbumBackupConfigStore, through
 * AlbumBackupInfo.
 */
package com.velnelia.plugin.albumbackup.collector;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfigStore;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePicCollector
{
  /**
   * Status codes passed as the second argument of onFinished; only STATUS_SUCCESS and
   * STATUS_CANCELLED follow a cursor walk.
   */
  public static final int STATUS_SUCCESS = 0;
  private static final String TAG = "BasePicCollector";
  public static final int STATUS_CANCELLED = 1;
  public static final int STATUS_NO_PICTURES = 2;
  public static final int STATUS_NO_GALLERY_IDS = 3;
  public static final int STATUS_STORAGE_UNAVAILABLE = 4;
  /**
   * Never reset to false, so after cancel() any later collect() on this instance ends with
   * STATUS_CANCELLED unless the storage or bucket check fails first.
   */
  private final AtomicBoolean cancelled = new AtomicBoolean(false);
  private final AlbumBackupPluginContext context;
  private final List<String> bucketIds;

  public BasePicCollector(AlbumBackupPluginContext paramAlbumBackupPluginContext, List<String> paramList)
  {
    this.context = paramAlbumBackupPluginContext;
    this.bucketIds = new ArrayList(paramList);
  }

  /**
   * synchronized, so overlapping calls on one instance run one after another; onStart runs on
   * every call and each early exit reports count 0.
   */
  public synchronized void collect()
  {
    onStart();
    if (!Environment.getExternalStorageState().equals("mounted"))
    {
      QLog.w("BasePicCollector", 1, "AlbumBackup:external storage can neither be read nor written");
      onFinished(0, STATUS_STORAGE_UNAVAILABLE);
      return;
    }
    List<String> localList = new ArrayList(this.bucketIds);
    if (localList.size() <= 0)
    {
      QLog.w("BasePicCollector", 1, "AlbumBackup:get gallery ids return null!");
      onFinished(0, STATUS_NO_GALLERY_IDS);
      return;
    }
    // Keeps rows that have a file path and a bucket_id from the list; the ids are bound as
    // arguments in the same list order used to build the clause.
    StringBuilder localStringBuilder = new StringBuilder("_data").append(" IS NOT NULL AND ").append(TaskListReader.buildInClause("bucket_id", localList));
    String[] arrayOfString = localList.toArray(new String[localList.size()]);
    if (this.cancelled.get())
    {
      onFinished(0, STATUS_CANCELLED);
      return;
    }
    Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // The order here fixes the cursor indexes read below, from 0 for _id to 9 for _size.
    String[] arrayOfString1 = { "_id", "bucket_id", "_data", "_display_name", "date_added", "date_modified", "datetaken", "latitude", "longitude", "_size" };
    Cursor localCursor = null;
    int i = 0;
    // Set when the scan was stopped by cancel() while walking the cursor.
    boolean cancelledDuringScan = false;
    try
    {
      localCursor = this.context.appContext.getContentResolver().query(localUri, arrayOfString1, localStringBuilder.toString(), arrayOfString, "_id ASC");
      if ((localCursor == null) || (localCursor.getCount() <= 0))
      {
        onFinished(0, STATUS_NO_PICTURES);
        return;
      }
      if (this.cancelled.get())
      {
        onFinished(0, STATUS_CANCELLED);
        return;
      }
      IdTimeCollectFilter localIdTimeCollectFilter = new IdTimeCollectFilter(this.context);
      while (localCursor.moveToNext())
      {
        if (this.cancelled.get())
        {
          cancelledDuringScan = true;
          break;
        }
        CollectItem localCollectItem = new CollectItem();
        localCollectItem.id = localCursor.getLong(0);
        localCollectItem.bucketId = localCursor.getString(1);
        localCollectItem.filePath = localCursor.getString(2);
        localCollectItem.displayName = localCursor.getString(3);
        localCollectItem.dateAdded = localCursor.getLong(4);
        localCollectItem.dateModified = localCursor.getLong(5);
        localCollectItem.dateTaken = localCursor.getLong(6);
        localCollectItem.latitude = localCursor.getDouble(7);
        localCollectItem.longitude = localCursor.getDouble(8);
        localCollectItem.size = localCursor.getLong(9);
        // Only accepted items are counted, so 10 rows with 3 excluded give i = 7.
        if (localIdTimeCollectFilter.accept(localCollectItem))
        {
          i++;
          onItem(localCollectItem);
        }
      }
    }
    catch (SQLiteException localSQLiteException)
    {
      QLog.w("BasePicCollector", 1, localSQLiteException.getMessage(), localSQLiteException);
      // A failed query or read is not reported as a cancel; the run goes on to the fingerprint and
      // reports STATUS_SUCCESS with the items delivered so far.
      cancelledDuringScan = false;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    // Remember the fingerprint of the scanned albums for this account.
    AlbumBackupConfigStore localAlbumBackupConfigStore = new AlbumBackupConfigStore();
    // Reached only after a cursor walk (complete, cancelled or stopped by SQLiteException); early
    // returns leave the stored fingerprint as it was.
    String str = new FingerPrintCreator().create(this.context.appContext, localAlbumBackupConfigStore.getCollectAlbums(this.context.appContext, String.valueOf(this.context.getAccountUin())));
    AlbumBackupInfo.setFgprt(this.context.appContext, String.valueOf(this.context.getAccountUin()), str);
    // Example: cancel() arriving after 4 accepted items gives onFinished(4, STATUS_CANCELLED).
    onFinished(i, cancelledDuringScan ? STATUS_CANCELLED : STATUS_SUCCESS);
  }

  /**
   * Only sets the flag; a row already past the loop's check is still delivered to onItem.
   */
  public void cancel()
  {
    this.cancelled.set(true);
  }

  protected abstract void onFinished(int count, int status);

  protected abstract void onItem(CollectItem item);

  protected abstract void onStart();
}
