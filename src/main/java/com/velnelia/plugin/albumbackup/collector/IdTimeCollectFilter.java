/*
 * Decides which images the collector skips by looking each up in a set of id/time keys, loaded
 * once from the local tbl_album_backup_filter_set table. The constructor reads the rows for the
 * current account uin, narrowed to the configured collect albums when there are any. After that,
 * accept() is a set lookup with no database access.
 */
package com.velnelia.plugin.albumbackup.collector;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.HashSet;
import java.util.List;

public class IdTimeCollectFilter
{
  private HashSet<String> excludedKeys = new HashSet();

  public IdTimeCollectFilter(AlbumBackupPluginContext paramAlbumBackupPluginContext)
  {
    loadFilterSet(paramAlbumBackupPluginContext, paramAlbumBackupPluginContext.config.getCollectAlbums());
  }

  public boolean accept(CollectItem paramCollectItem)
  {
    // True unless the image's id and date_added pair was stored; if no rows were loaded, every
    // item passes.
    return !this.excludedKeys.contains(makeKey(paramCollectItem.id, paramCollectItem.dateAdded));
  }

  private void loadFilterSet(AlbumBackupPluginContext paramAlbumBackupPluginContext, List<String> bucketIds)
  {
    Cursor localCursor = null;
    // The database is opened, read and closed while holding the AlbumBackupDbHelper class lock.
    synchronized (AlbumBackupDbHelper.class)
    {
      SQLiteDatabase localSQLiteDatabase = AlbumBackupDbHelper.getInstance(paramAlbumBackupPluginContext.appContext).getReadableDatabase();
      if (localSQLiteDatabase != null)
      {
        // The uin is written into the selection text; only the bucket ids are bound as arguments.
        String str = "uin = " + paramAlbumBackupPluginContext.getAccountUin();
        String[] arrayOfString;
        // A null or empty album list drops the bucket condition, so rows from every bucket of the
        // account are loaded.
        if ((bucketIds != null) && (bucketIds.size() > 0))
        {
          str = str + " AND " + TaskListReader.buildInClause("bucket_id", bucketIds);
          arrayOfString = TaskListReader.toStringArray(bucketIds);
        }
        else
        {
          arrayOfString = null;
        }
        try
        {
          // A null projection returns all columns, so the two indexes are found by name.
          localCursor = localSQLiteDatabase.query("tbl_album_backup_filter_set", null, str, arrayOfString, null, null, null);
          if (localCursor != null)
          {
            int i = localCursor.getColumnIndex("img_id");
            int j = localCursor.getColumnIndex("added_time");
            while (localCursor.moveToNext())
            {
              long l1 = localCursor.getLong(i);
              long l2 = localCursor.getLong(j);
              this.excludedKeys.add(makeKey(l1, l2));
            }
          }
        }
        finally
        {
          if (localCursor != null)
            localCursor.close();
        }
        localSQLiteDatabase.close();
      }
    }
  }

  private String makeKey(long imageId, long addedTime)
  {
    // The decimal id is followed directly by the decimal time, e.g. id 12 with time 345 gives
    // "12345"; stored rows and scanned items are keyed the same way.
    return "" + imageId + addedTime;
  }
}
