package com.velnelia.plugin.albumbackup.collector;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

/**
 * Builds "count:latestIds:latestDates:buckets". With 2 images, ids 9 and 8, and date_added 500 and
 * 400, the result is "2:9$500:8$400:9$500:8$400:[b1]". Adding or removing an image changes it.
 */
public class FingerPrintCreator
{
  private static final String TAG = "FingerPrintCreator";

  public String create(Context paramContext, List<String> paramList)
  {
    String str = TaskListReader.buildInClause("bucket_id", paramList);
    String[] arrayOfString = TaskListReader.toStringArray(paramList);
    return countImages(paramContext, str, arrayOfString) + ":" + getLatestIds(paramContext, str, arrayOfString) + ":" + getLatestDates(paramContext, str, arrayOfString) + ":" + paramList;
  }

  private int countImages(Context paramContext, String paramString, String[] paramArrayOfString)
  {
    Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // COUNT(*) yields a single row holding the total.
    String[] arrayOfString = { "COUNT(*)" };
    Cursor localCursor = null;
    try
    {
      localCursor = paramContext.getContentResolver().query(localUri, arrayOfString, paramString, paramArrayOfString, null);
      int i = 0;
      if ((localCursor != null) && (localCursor.moveToFirst()))
        i = localCursor.getInt(0);
      return i;
    }
    catch (SQLiteException localSQLiteException)
    {
      QLog.e("FingerPrintCreator", 1, localSQLiteException.getMessage(), localSQLiteException);
      // An SQL error counts as 0, the same as having no images.
      return 0;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  private String getLatestIds(Context paramContext, String paramString, String[] paramArrayOfString)
  {
    return queryIdTimes(paramContext, paramString, paramArrayOfString, "_id DESC");
  }

  private String getLatestDates(Context paramContext, String paramString, String[] paramArrayOfString)
  {
    return queryIdTimes(paramContext, paramString, paramArrayOfString, "date_added DESC");
  }

  // Joins "id$date" of the first two rows in the given order, with placeholders for missing rows.
  private String queryIdTimes(Context paramContext, String paramString1, String[] paramArrayOfString, String paramString2)
  {
    Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] arrayOfString = { "_id", "date_added" };
    Cursor localCursor = null;
    String str = "";
    try
    {
      localCursor = paramContext.getContentResolver().query(localUri, arrayOfString, paramString1, paramArrayOfString, paramString2);
      if (localCursor == null)
      {
        // With a null cursor both placeholders are returned, so the fingerprint keeps its field
        // count.
        str = "id1$date1:id2$date2";
        return str;
      }
      // Both _id and date_added are read with getInt. With fewer than two rows, the missing
      // entries become placeholders.
      str = "" + (localCursor.moveToNext() ? localCursor.getInt(0) + "$" + localCursor.getInt(1) : "id1$date1");
      str = str + ":";
      str = str + (localCursor.moveToNext() ? localCursor.getInt(0) + "$" + localCursor.getInt(1) : "id2$date2");
      return str;
    }
    catch (SQLiteException localSQLiteException)
    {
      QLog.w("FingerPrintCreator", 1, localSQLiteException.getMessage(), localSQLiteException);
      // On an SQL error, returns whatever was built before the failure, which may be "".
      return str;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }
}
