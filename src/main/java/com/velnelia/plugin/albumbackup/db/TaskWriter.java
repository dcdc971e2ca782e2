package com.velnelia.plugin.albumbackup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Single-row updates and deletes by _id. Each call opens and closes the database under the
 * class-wide lock.
 */
public class TaskWriter
{
    private Context context;

    public TaskWriter(Context paramContext)
    {
        this.context = paramContext;
    }

    /**
     * An id with no row deletes nothing and raises no error.
     */
    public void deleteTask(long paramLong)
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                db.delete("tbl_album_backup", "_id = " + paramLong, null);
                db.close();
            }
        }
    }

    /**
     * Replaces both checksums together. A null argument stores NULL.
     */
    public int updateChecksum(long paramLong, String paramString1, String paramString2)
    {
        ContentValues localContentValues = new ContentValues(2);
        localContentValues.put("md5", paramString1);
        localContentValues.put("sha", paramString2);
        return updateTask(paramLong, localContentValues);
    }

    public int updateStatus(long paramLong, int paramInt)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("status", Integer.valueOf(paramInt));
        return updateTask(paramLong, localContentValues);
    }

    public int updateParentKeys(long paramLong, String paramString1, String paramString2, String paramString3)
    {
        ContentValues localContentValues = new ContentValues(2);
        localContentValues.put("parent_key", paramString1);
        localContentValues.put("parent_parent_key", paramString2);
        localContentValues.put("file_id", paramString3);
        return updateTask(paramLong, localContentValues);
    }

    public int updateCurSize(long paramLong1, long paramLong2)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("cur_size", Long.valueOf(paramLong2));
        return updateTask(paramLong1, localContentValues);
    }

    /**
     * Sets second_upload to 1. Nothing in this class sets it back.
     */
    public int markSecondUpload(long paramLong)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("second_upload", Integer.valueOf(1));
        return updateTask(paramLong, localContentValues);
    }

    /**
     * Returns the number of rows changed: 1 for an existing id, 0 when the id is absent or the
     * database is unavailable.
     */
    private int updateTask(long paramLong, ContentValues paramContentValues)
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            int i = 0;
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                i = db.update("tbl_album_backup", paramContentValues, "_id = " + paramLong, null);
                db.close();
            }
            return i;
        }
    }
}
