/*
 * Builds the filter for the current account's tasks whose status is not 5, optionally limited to
 * the given buckets through TaskListReader.buildInClause. getWhereArgs returns TaskListReader's
 * string array of the bucket list, and isValid rejects an empty list so that no query runs.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

/**
 * 选择所有未成功的任务
 * */
public class AllUnSuccSelection implements Selection {

    private List bucketIds;
    private AlbumBackupPluginContext pluginContext;

    public AllUnSuccSelection(AlbumBackupPluginContext pluginContext, List bucketIds) {
        this.pluginContext = pluginContext;
        this.bucketIds = bucketIds;
    }

    @Override
    public String getWhereClause() {
        StringBuilder sb = new StringBuilder();
        sb.append("uin").append(" = ")
                .append(pluginContext.getAccountUin());
        // For example, with uin 100 and buckets given, the clause reads "uin = 100 AND status != 5
        // AND " followed by the bucket condition.
        sb.append(" AND ").append("status").append(" != ")
                .append(5);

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
        // Null means every bucket, and an empty list is invalid, so the loader reports 0 without
        // querying.
        return bucketIds == null || bucketIds.size() != 0;
    }
}
