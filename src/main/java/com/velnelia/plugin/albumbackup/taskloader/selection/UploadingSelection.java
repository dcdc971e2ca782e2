/*
 * Builds the filter for the current account's tasks that have uploading_flag 1, optionally limited
 * to the given buckets through TaskListReader.buildInClause. getWhereArgs returns TaskListReader's
 * string array of the same list for the query, and isValid rejects an empty list so that no query
 * runs.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

/**
 * 选择所有正在传送的任务
 * */
public class UploadingSelection implements Selection {

    private AlbumBackupPluginContext pluginContext;
    private List bucketIds;

    public UploadingSelection(AlbumBackupPluginContext pluginContext, List bucketIds) {
        this.pluginContext = pluginContext;
        this.bucketIds = bucketIds;
    }

    @Override
    public String getWhereClause() {
        StringBuilder sb = new StringBuilder();
        sb.append("uin").append(" = ")
                .append(pluginContext.getAccountUin());

        if (bucketIds != null && bucketIds.size() > 0) {
            sb.append(" AND ")
                    .append(TaskListReader.buildInClause("bucket_id",
                            bucketIds));
        }
        // This is appended after the optional bucket condition. Because all parts are joined by
        // AND, their position does not change which rows match.
        sb.append(" AND ").append("uploading_flag").append(" = ")
                .append(1);
        return sb.toString();
    }

    @Override
    public String[] getWhereArgs() {
        return TaskListReader.toStringArray(bucketIds);
    }

    @Override
    public boolean isValid() {
        // Null means every bucket, and an empty list is invalid, so DefaultTaskLoader reports 0
        // without querying.
        return bucketIds == null || bucketIds.size() != 0;
    }

}
