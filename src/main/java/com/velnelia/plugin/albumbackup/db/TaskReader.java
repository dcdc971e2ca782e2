/*
 * Reads one backup task row by its _id and copies some of its columns into a Task. queryTask takes
 * the AlbumBackupDbHelper class lock, opens the readable database, queries tbl_album_backup, and
 * closes both the cursor and the database before returning. It returns null when no database is
 * obtained or no row matches. md5, sha, pic_size, status, uploading_flag, second_upload,
 * modify_time, bucket_id and img_id are not read.
 */
package com.velnelia.plugin.albumbackup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TaskReader
{
    private Context context;

    public TaskReader(Context paramContext)
    {
        this.context = paramContext;
    }

    public Task getTaskById(long taskId)
    {
        // The id is appended as a long literal, so id 42 gives the selection "_id = 42" with no
        // bound arguments.
        return queryTask("_id = " + taskId);
    }

    /**
     * selection is raw SQL placed straight into the where clause, so callers must build it as
     * getTaskById does.
     */
    private Task queryTask(String selection)
    {
        Task localTask1;
        synchronized (AlbumBackupDbHelper.class)
        {
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context)
                    .getReadableDatabase();
            if (db != null)
            {
                Cursor cursor = null;
                Task localTask2;
                try
                {
                    // The null projection fetches every column, ordered by _id ascending. Only the
                    // first row is used, and for an _id match it is the only row.
                    cursor = db
                            .query("tbl_album_backup", null, selection, null,
                                    null, null, "_id ASC");
                    if ((cursor != null) && (cursor.moveToNext()))
                    {
                        Task task = new Task();

                        task.taskId = cursor.getLong(cursor.getColumnIndex("_id"));
                        task.uin = cursor.getLong(cursor.getColumnIndex("uin"));
                        task.curSize = cursor
                                .getLong(cursor.getColumnIndex("cur_size"));
                        task.takeTime = cursor.getLong(cursor
                                .getColumnIndex("take_time"));
                        task.latitude = cursor.getDouble(cursor
                                .getColumnIndex("latitude"));
                        task.longitude = cursor.getDouble(cursor
                                .getColumnIndex("longitude"));
                        task.path = cursor.getString(cursor
                                .getColumnIndex("path"));
                        // parent_key, parent_parent_key and file_id are not written when
                        // CollectDbWriter creates the row; they hold values only after
                        // TaskWriter.updateParentKeys has run for this task.
                        task.parentKey = cursor.getString(cursor
                                .getColumnIndex("parent_key"));
                        task.parentParentKey = cursor.getString(cursor
                                .getColumnIndex("parent_parent_key"));
                        task.fileId = cursor.getString(cursor
                                .getColumnIndex("file_id"));
                        localTask2 = task;
                    }
                    else
                    {
                        localTask2 = null;
                    }
                }
                catch (Throwable localThrowable)
                {
                    // on failure only the cursor is released, the database stays open
                    if (cursor != null)
                        cursor.close();
                    throw localThrowable;
                }
                if (cursor != null)
                    cursor.close();
                // On the normal path the database is closed here while the lock is still held.
                db.close();
                localTask1 = localTask2;
            }
            else
            {
                localTask1 = null;
            }
        }
        return localTask1;
    }
}
