/*
 * Reads album backup task rows from tbl_album_backup and hands them to a listener. A Selection
 * supplies the WHERE clause, its arguments and a validity check, and each matching row becomes a
 * LoadTask. A TaskModifier then decides which tasks pass and adjusts them before the listener sees
 * them. Loads hold the AlbumBackupDbHelper class lock, so loads from different loader instances
 * run one at a time. The selection is fixed at construction, while the modifier can be replaced
 * between loads.
 */
package com.velnelia.plugin.albumbackup.taskloader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;
import com.velnelia.plugin.albumbackup.db.LoadTask;
import com.velnelia.plugin.albumbackup.taskloader.modifier.RestoreTaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.modifier.TaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.selection.AllUinSelection;
import com.velnelia.plugin.albumbackup.taskloader.selection.Selection;

import java.util.List;

/**
 * 使用{@link Selection}查询DB, 使用{@link TaskModifier}修改任务
 * */
public class DefaultTaskLoader {

    /**
     * Obtained from AlbumBackupDbHelper.getInstance with the application context, so every loader
     * uses the same helper.
     */
    private AlbumBackupDbHelper dbHelper;
    
    /**
     * Supplies the filter for every loadTasks call and is never reassigned after construction.
     */
    private Selection selection;

    private TaskModifier taskModifier;
    
    public DefaultTaskLoader(AlbumBackupPluginContext pluginContext, Selection selection,
            TaskModifier taskModifier) {
        this.selection = selection;
        dbHelper = AlbumBackupDbHelper.getInstance(pluginContext.appContext);
        this.taskModifier = taskModifier;
        // A null modifier falls back to RestoreTaskModifier, so a loader built here always has a
        // modifier for loadTasks to call accept and modify on.
        if(this.taskModifier == null){
            this.taskModifier = new RestoreTaskModifier();
        }
    }

    public DefaultTaskLoader(AlbumBackupPluginContext pluginContext, List bucketIds) {
        // Loads all tasks of the current account in the given buckets. A null bucket list means
        // every bucket, and an empty list makes every load report 0 without querying.
        this(pluginContext, new AllUinSelection(pluginContext, bucketIds), new RestoreTaskModifier());
    }

    /**
     * 设置TaskModifier
     * */
    public void setTaskModifier(TaskModifier taskModifier) {
        this.taskModifier = taskModifier;
    }

    /**
     * Callbacks come in this order: onCountLoaded, then onTaskLoaded for each accepted row, then
     * onLoadFinished. onCountLoaded gets every matched row, while onLoadFinished and the return value get only
     * the accepted ones; for example, 10 rows with 7 accepted give onCountLoaded(10) and onLoadFinished(7).
     */
    public int loadTasks(OnTaskLoadListener listener) {
        // 无效Selection直接退出
        if (!selection.isValid()) {
            // Listeners still get the onCountLoaded/onLoadFinished pair, both with 0, when no query is run.
            if (listener != null) {
                listener.onCountLoaded(0);
                listener.onLoadFinished(0);
            }
            return 0;
        }
        // The lock is taken on the helper class rather than on this instance, so loads are
        // serialized across all DefaultTaskLoader objects.
        synchronized (AlbumBackupDbHelper.class) {
            int acceptedCount = 0;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // When no database is returned, the else branch still reports the 0/0 callback pair
            // and returns 0.
            if (db != null) {
                String selectionStr = selection.getWhereClause();
                String[] selectionArgs = selection.getWhereArgs();
                Cursor cursor = null;
                try {
                    // A null projection fetches every column, and rows come back in ascending _id
                    // order, which is the order onTaskLoaded sees them in.
                    cursor = db.query("tbl_album_backup", null,
                            selectionStr, selectionArgs, null, null,
                            "_id ASC");
                    if (cursor != null) {
                        if (listener != null) {
                            listener.onCountLoaded(cursor.getCount());
                        }
                        // Column indices are looked up once, before the loop, rather than for
                        // every row.
                        int idIdx = cursor.getColumnIndex("_id");
                        int pathIdx = cursor.getColumnIndex("path");
                        int statusIdx = cursor.getColumnIndex("status");
                        LoadTask loadTask = null;
                        while (cursor.moveToNext()) {
                            // A fresh LoadTask is made for each row, so a listener may keep every
                            // object it receives.
                            loadTask = new LoadTask();
                            loadTask.taskId = cursor.getLong(idIdx);
                            loadTask.path = cursor.getString(pathIdx);
                            loadTask.status = cursor.getInt(statusIdx);
                            // Rejected rows count only toward onCountLoaded. Modify runs only on
                            // accepted tasks and before onTaskLoaded, so the listener receives the
                            // modified task.
                            if (taskModifier.accept(loadTask)) {
                                ++acceptedCount;
                                taskModifier.modify(loadTask);
                                if (listener != null) {
                                    listener.onTaskLoaded(loadTask);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onLoadFinished(acceptedCount);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when the modifier or a listener
                    // callback throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The database is closed at the end of each load that completes normally, while
                // the shared helper stays in place.
                db.close();
            } else {
                if (listener != null) {
                    listener.onCountLoaded(0);
                    listener.onLoadFinished(0);
                }
            }
            // Stays 0 when the cursor was null or the modifier accepted no row.
            return acceptedCount;
        }
    }

    public void release(){
        // 不释放dbHelper
    }
}
