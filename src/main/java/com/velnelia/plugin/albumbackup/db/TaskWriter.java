/*
 * Changes a single backup task row identified by _id. deleteTask removes the row. Each update
 * method puts the columns it changes into a ContentValues and passes it to updateTask. updateTask
 * takes the AlbumBackupDbHelper class lock, opens the writable database, runs the update, closes
 * the database, and returns the number of rows changed. Every call is a separate open, write and
 * close, so calling several setters in a row is not atomic.
 */
package com.velnelia.plugin.albumbackup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TaskWriter
{
    private Context context;

    public TaskWriter(Context paramContext)
    {
        this.context = paramContext;
    }

    public void deleteTask(long taskId)
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                // The id is inlined as a long literal, so id 7 gives "_id = 7".
                db.delete("tbl_album_backup", "_id = " + taskId, null);
                db.close();
            }
        }
    }

    /**
     * Stores the two checksums, which CollectDbWriter leaves unset when it creates the row.
     */
    public int updateChecksum(long taskId, String md5, String sha)
    {
        ContentValues localContentValues = new ContentValues(2);
        localContentValues.put("md5", md5);
        localContentValues.put("sha", sha);
        return updateTask(taskId, localContentValues);
    }

    /**
     * Rows start at status 1. Elsewhere, 5 and 4 are the values that loadSuccess and loadFailed
     * select.
     */
    public int updateStatus(long taskId, int status)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("status", Integer.valueOf(status));
        return updateTask(taskId, localContentValues);
    }

    public int updateParentKeys(long taskId, String parentKey, String parentParentKey, String fileId)
    {
        ContentValues localContentValues = new ContentValues(2);
        localContentValues.put("parent_key", parentKey);
        localContentValues.put("parent_parent_key", parentParentKey);
        localContentValues.put("file_id", fileId);
        return updateTask(taskId, localContentValues);
    }

    public int updateCurSize(long taskId, long curSize)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("cur_size", Long.valueOf(curSize));
        return updateTask(taskId, localContentValues);
    }

    /**
     * Changes second_upload from the 0 written at insert time to 1.
     */
    public int markSecondUpload(long taskId)
    {
        ContentValues localContentValues = new ContentValues(1);
        localContentValues.put("second_upload", Integer.valueOf(1));
        return updateTask(taskId, localContentValues);
    }

    /**
     * Returns 0 when no row has that id or no database is obtained, and 1 when the row exists,
     * since _id is the primary key.
     */
    private int updateTask(long taskId, ContentValues values)
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            int i = 0;
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                i = db.update("tbl_album_backup", values, "_id = " + taskId, null);
                db.close();
            }
            return i;
        }
    }
}
