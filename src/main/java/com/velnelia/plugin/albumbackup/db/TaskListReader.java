/*
 * Loads backup tasks through DefaultTaskLoader, with one method per selection: all unsuccessful,
 * one bucket's unsuccessful, status 5, status 4, and uploading. Each method builds a fresh loader
 * with no modifier, calls loadTasks with a null argument and returns the int that loadTasks
 * returns. The two static helpers build a parameterized IN clause and its matching argument array,
 * and TaskListWriter.markUploading uses them as a pair.
 */
package com.velnelia.plugin.albumbackup.db;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.selection.AllUnSuccSelection;
import com.velnelia.plugin.albumbackup.taskloader.selection.BucketUnSuccSelection;
import com.velnelia.plugin.albumbackup.taskloader.selection.CurStateSelection;
import com.velnelia.plugin.albumbackup.taskloader.selection.UploadingSelection;

import java.util.ArrayList;
import java.util.List;

public class TaskListReader
{
    private List taskList;
    private AlbumBackupPluginContext context;

    public TaskListReader(AlbumBackupPluginContext paramAlbumBackupPluginContext, List paramList)
    {
        this.context = paramAlbumBackupPluginContext;
        this.taskList = paramList;
    }

    public int loadAllUnsucc()
    {
        return new DefaultTaskLoader(this.context,
                new AllUnSuccSelection(this.context, this.taskList), null)
                .loadTasks(null);
    }

    /**
     * Filters by the bucketId given here instead of the list passed to the constructor.
     */
    public int loadBucketUnsucc(String bucketId)
    {
        return new DefaultTaskLoader(this.context,
                new BucketUnSuccSelection(this.context, bucketId), null)
                .loadTasks(null);
    }

    /**
     * 5 is the status that TaskListWriter.deleteSuccessTasks removes and that deleteDeletedTasks
     * refuses to delete.
     */
    public int loadSuccess()
    {
        return new DefaultTaskLoader(this.context,
                new CurStateSelection(this.context, this.taskList, 5), null)
                .loadTasks(null);
    }

    /**
     * Same loader as loadSuccess, but for rows whose status is 4.
     */
    public int loadFailed()
    {
        return new DefaultTaskLoader(this.context,
                new CurStateSelection(this.context, this.taskList, 4), null)
                .loadTasks(null);
    }

    public int loadUploading()
    {
        return new DefaultTaskLoader(this.context,
                new UploadingSelection(this.context, this.taskList), null)
                .loadTasks(null);
    }

    /**
     * Emits one ? per value, separated by commas. For example, column bucket_id with three values
     * gives "bucket_id IN (?,?,?)". An empty list gives "bucket_id IN ()", so callers check the
     * size first, as markUploading does. Only the number of values is used here; the values
     * themselves are bound from toStringArray.
     */
    public static String buildInClause(String column, List values)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++)
        {
            localStringBuilder.append("?");
            if (i < values.size() - 1)
                localStringBuilder.append(",");
        }
        localStringBuilder.append(")");
        return localStringBuilder.toString();
    }

    public static String[] toStringArray(List values)
    {
        // A null list (every bucket) has no IN clause, so it has no args either.
        if (values == null)
            return null;
        // Because the copy is converted with toArray into a String[], every element must be a
        // String, or toArray throws ArrayStoreException.
        ArrayList localArrayList = new ArrayList(values);
        return (String[])localArrayList
                .toArray(new String[localArrayList.size()]);
    }
}
