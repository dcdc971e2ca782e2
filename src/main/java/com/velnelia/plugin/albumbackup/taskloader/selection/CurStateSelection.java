/*
 * Builds the filter for the current account's tasks that have uploading_flag 1 and a status equal
 * to the value given at construction, optionally limited to the given buckets. getWhereArgs
 * supplies TaskListReader's string array of the bucket list, and isValid fails only for an empty
 * list.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

/**
 * 选择正在传送且处于指定状态的任务
 * */
public class CurStateSelection implements Selection {
    private AlbumBackupPluginContext pluginContext;
    private List bucketIds;
    /**
     * Embedded as text in the clause, so each status value needs its own CurStateSelection.
     */
    private int status;

    public CurStateSelection(AlbumBackupPluginContext pluginContext, List bucketIds, int status) {
        this.pluginContext = pluginContext;
        this.bucketIds = bucketIds;
        this.status = status;
    }

    @Override
    public String getWhereClause() {
        StringBuilder sb = new StringBuilder();
        sb.append("uin").append(" = ")
                .append(pluginContext.getAccountUin());
        sb.append(" AND ").append("uploading_flag").append(" = ")
                .append(1);
        // SQLite treats == like =. For example, status 2 with uin 100 gives "uin = 100 AND
        // uploading_flag = 1 AND status == 2" before any bucket condition.
        sb.append(" AND ").append("status").append(" == ").append(status);
        if (bucketIds != null && bucketIds.size() > 0) {
            sb.append(" AND ")
                    .append(TaskListReader.buildInClause("bucket_id",
                            bucketIds));
        }
        return sb.toString();
    }

    @Override
    public String[] getWhereArgs() {
        return TaskListReader.toStringArray(bucketIds);
    }

    @Override
    public boolean isValid() {
        // Null matches every bucket, and an empty list makes DefaultTaskLoader skip the query and
        // report 0.
        return bucketIds == null || bucketIds.size() != 0;
    }

}
