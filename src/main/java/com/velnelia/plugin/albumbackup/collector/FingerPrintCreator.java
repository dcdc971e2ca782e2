/*
 * Builds a text fingerprint of the images in a set of buckets from three media-store queries.
 * These are the row count, the two highest-_id rows and the two latest date_added rows, followed
 * by the bucket list itself. create() builds one bucket_id selection and argument array and passes
 * it to every query. A SQLiteException turns into 0, placeholder or partial text, so create()
 * still returns a string.
 */
package com.velnelia.plugin.albumbackup.collector;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

public class FingerPrintCreator
{
  private static final String TAG = "FingerPrintCreator";

  public String create(Context context, List<String> bucketIds)
  {
    String selection = TaskListReader.buildInClause("bucket_id", bucketIds);
    String[] selectionArgs = TaskListReader.toStringArray(bucketIds);
    // Parts are joined with ':' and the list is written with List.toString; e.g. 3 images, newest
    // ids 9 (at 70) and 8 (at 60), latest added 9 and 7 (at 65), bucket b1 give
    // "3:9$70:8$60:9$70:7$65:[b1]".
    return countImages(context, selection, selectionArgs) + ":" + getLatestIds(context, selection, selectionArgs) + ":" + getLatestDates(context, selection, selectionArgs) + ":" + bucketIds;
  }

  private int countImages(Context context, String selection, String[] selectionArgs)
  {
    Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // With COUNT(*) as the projection, the provider returns one row holding the count.
    String[] arrayOfString = { "COUNT(*)" };
    Cursor localCursor = null;
    try
    {
      localCursor = context.getContentResolver().query(localUri, arrayOfString, selection, selectionArgs, null);
      int i = 0;
      // A null cursor, an empty result and a SQLiteException all yield 0, so an error looks like
      // empty buckets.
      if ((localCursor != null) && (localCursor.moveToFirst()))
        i = localCursor.getInt(0);
      return i;
    }
    catch (SQLiteException localSQLiteException)
    {
      QLog.e("FingerPrintCreator", 1, localSQLiteException.getMessage(), localSQLiteException);
      return 0;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  private String getLatestIds(Context context, String selection, String[] selectionArgs)
  {
    return queryIdTimes(context, selection, selectionArgs, "_id DESC");
  }

  private String getLatestDates(Context context, String selection, String[] selectionArgs)
  {
    return queryIdTimes(context, selection, selectionArgs, "date_added DESC");
  }

  // Joins "id$date" of the first two rows in the given order, with placeholders for missing rows.
  private String queryIdTimes(Context context, String selection, String[] selectionArgs, String sortOrder)
  {
    Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] arrayOfString = { "_id", "date_added" };
    Cursor localCursor = null;
    // Starts empty, so a SQLiteException before any row is read returns "".
    String str = "";
    try
    {
      localCursor = context.getContentResolver().query(localUri, arrayOfString, selection, selectionArgs, sortOrder);
      if (localCursor == null)
      {
        str = "id1$date1:id2$date2";
        return str;
      }
      // Each moveToNext advances one row, so with one matching image, id 5 added at 40, the result
      // is "5$40:id2$date2".
      str = "" + (localCursor.moveToNext() ? localCursor.getInt(0) + "$" + localCursor.getInt(1) : "id1$date1");
      str = str + ":";
      str = str + (localCursor.moveToNext() ? localCursor.getInt(0) + "$" + localCursor.getInt(1) : "id2$date2");
      return str;
    }
    catch (SQLiteException localSQLiteException)
    {
      QLog.w("FingerPrintCreator", 1, localSQLiteException.getMessage(), localSQLiteException);
      return str;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }
}
