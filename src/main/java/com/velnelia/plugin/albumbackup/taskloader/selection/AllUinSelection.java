/*
 * Builds the filter for all tasks of the current account. The clause requires the account uin and,
 * when bucket ids are given, adds a bucket_id condition built by TaskListReader.buildInClause.
 * getWhereArgs returns TaskListReader's string array of the same list, which DefaultTaskLoader
 * passes as the query arguments.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.TaskListReader;

import java.util.List;

/**
 * 选择指定目录下所有数据
 * */
public class AllUinSelection implements Selection {

    private AlbumBackupPluginContext pluginContext;
    private List bucketIds;

    /**
     * @param pluginContext 用于获取Uin参数
     * @param bucketIds 为null时选择所有目录
     * */
    public AllUinSelection(AlbumBackupPluginContext pluginContext, List bucketIds) {
        this.pluginContext = pluginContext;
        this.bucketIds = bucketIds;
    }

    @Override
    public String getWhereClause() {
        StringBuilder sb = new StringBuilder();
        // The uin is written into the SQL text itself rather than passed as an argument.
        sb.append("uin").append(" = ")
                .append(pluginContext.getAccountUin());

        // A null list adds no bucket condition. An empty list never reaches a query, because
        // isValid fails for it.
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
        // For example, null is valid and matches every bucket, [3, 7] is valid, and [] is invalid,
        // which makes DefaultTaskLoader report 0 without querying.
        return bucketIds == null || bucketIds.size() != 0;
    }
}
