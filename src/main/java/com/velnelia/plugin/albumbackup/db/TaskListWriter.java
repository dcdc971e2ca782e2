/*
 * Makes bulk changes to the current account's tbl_album_backup rows: it deletes finished rows,
 * resets every status, flags rows as uploading, and deletes rows picked out by a task loader. Each
 * operation opens the shared writable database under the AlbumBackupDbHelper class lock and closes
 * it afterwards. The account uin is written into the where clause as a number, while bucket ids
 * are bound through ? placeholders from TaskListReader. Only deleteSuccessTasks catches and logs
 * its errors; the other methods let exceptions reach the caller.
 */
package com.velnelia.plugin.albumbackup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.modifier.DeletedTaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.selection.AllSelection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.TaskLoadCollector;
import unnamed.TaskRecord;

public class TaskListWriter
{
    private static final String TAG = "TaskListWriter";
    private final Context context;
    /**
     * Optional bucket filter for markUploading; null or empty means every bucket of the account.
     */
    private List bucketIds;
    private AlbumBackupPluginContext pluginContext;

    public TaskListWriter(AlbumBackupPluginContext paramAlbumBackupPluginContext, List paramList)
    {
        this.pluginContext = paramAlbumBackupPluginContext;
        this.context = paramAlbumBackupPluginContext.appContext;
        this.bucketIds = paramList;
    }

    /**
     * Removes this account's rows whose status is 5, the value loadSuccess selects. Any Throwable,
     * including a failure to open the database, is swallowed and is logged only when
     * QLog.isColorLevel() is true.
     */
    public void deleteSuccessTasks()
    {
        try
        {
            synchronized (AlbumBackupDbHelper.class)
            {
                SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
                if (db != null)
                {
                    StringBuilder whereClause = new StringBuilder();
                    whereClause.append("uin").append(" = ").append(this.pluginContext.getAccountUin());
                    whereClause.append(" AND ");
                    whereClause.append("status").append(" = ").append(5);
                    int size = db.delete("tbl_album_backup", whereClause.toString(), null);
                    if (QLog.isColorLevel())
                        QLog.d("TaskListWriter", 2, new StringBuilder()
                                .append("AlbumBackup: deleted success tasks, size = ")
                                .append(size).toString());
                    db.close();
                }
            }
        }
        catch (Throwable localThrowable)
        {
            if (QLog.isColorLevel())
                QLog.d("TaskListWriter", 2, "AlbumBackup: deleted success tasks, failed: " + localThrowable);
        }
    }

    /**
     * Sets status to 1, the value CollectDbWriter gives new rows, on every row of this account
     * regardless of bucket or current status. uploading_flag, cur_size and the other columns keep
     * their values.
     */
    public void resetAllToPending()
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                String whereClause = "uin = " + this.pluginContext.getAccountUin();
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("status", Integer.valueOf(1));
                db.update("tbl_album_backup", contentValues, whereClause, null);
                db.close();
            }
        }
    }

    /**
     * Sets uploading_flag to 1. For example, bucketIds ["a","b"] gives "uin = <uin> AND bucket_id
     * IN (?,?)" with args {"a","b"}. A null or empty list keeps only the uin test, so every row of
     * the account is flagged.
     */
    public void markUploading()
    {
        synchronized (AlbumBackupDbHelper.class)
        {
            SQLiteDatabase db = AlbumBackupDbHelper.getInstance(this.context).getWritableDatabase();
            if (db != null)
            {
                String whereClause = "uin = " + this.pluginContext.getAccountUin();
                String[] selectionArgs = null;
                // The size check keeps buildInClause from producing an empty "IN ()".
                if ((this.bucketIds != null) && (this.bucketIds.size() > 0))
                {
                    whereClause = whereClause
                            + " AND "
                            + TaskListReader.buildInClause("bucket_id",
                            this.bucketIds);
                    selectionArgs = TaskListReader
                            .toStringArray(this.bucketIds);
                }
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("uploading_flag", Integer.valueOf(1));
                db.update("tbl_album_backup", contentValues, whereClause,
                        selectionArgs);
                db.close();
            }
        }
    }

    /**
     * First loads all tasks through DeletedTaskModifier and has TaskLoadCollector gather
     * records into the list. It then deletes those rows by id in one transaction, and does nothing
     * when none were gathered.
     */
    public void deleteDeletedTasks()
    {
        // The rows to delete are collected before the database lock is taken, so they may change
        // in between. The status guard in the delete below re-checks each row at delete time.
        ArrayList localArrayList = new ArrayList();
        new DefaultTaskLoader(this.pluginContext, new AllSelection(),
                new DeletedTaskModifier())
                .loadTasks(new TaskLoadCollector(this, localArrayList));
        if (localArrayList.size() > 0)
        {
            if (QLog.isColorLevel())
                QLog.i("TaskListWriter", 2, new StringBuilder()
                        .append("AlbumBackup:Begin delete tasks, size = ")
                        .append(localArrayList.size()).toString());
            synchronized (AlbumBackupDbHelper.class)
            {
                SQLiteDatabase db = AlbumBackupDbHelper
                        .getInstance(this.context).getWritableDatabase();
                if (db != null)
                {
                    try
                    {
                        db.beginTransaction();
                        Iterator localIterator = localArrayList.iterator();
                        // Runs one delete per collected id inside one transaction. A row whose
                        // status is 5 by then is kept, and an id that no longer exists deletes
                        // nothing.
                        while (localIterator.hasNext())
                            db.delete(
                                    "tbl_album_backup",
                                    "_id = ? AND status != ?",
                                    new String[] {
                                            String.valueOf(((TaskRecord)localIterator
                                                    .next()).taskId),
                                            String.valueOf(5) });
                        db.setTransactionSuccessful();
                        if (QLog.isColorLevel())
                            QLog.i("TaskListWriter", 2,
                                    "AlbumBackup:Delete tasks successful");
                    }
                    finally
                    {
                        // endTransaction commits only if setTransactionSuccessful ran, so an
                        // exception partway through undoes the deletes already made.
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }
    }
}
