/*
 * Builds a query for the current account's tasks in one bucket whose status is not 5. The account
 * uin is written straight into the SQL text, while the bucket id is bound to the ? placeholder
 * through getWhereArgs, so the two methods must stay in step.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

import android.text.TextUtils;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;

public class BucketUnSuccSelection implements Selection {

    private AlbumBackupPluginContext pluginContext;
    private String bucketId;

    public BucketUnSuccSelection(AlbumBackupPluginContext pluginContext, String bucketId) {
        this.pluginContext = pluginContext;
        this.bucketId = bucketId;
    }

    @Override
    public String getWhereClause() {
        // For example, uin 123 and bucket "b1" give "uin = 123 AND status != 5 AND bucket_id = ?"
        // with args {"b1"}.
        StringBuilder where = new StringBuilder();
        where.append("uin").append(" = ").append(pluginContext.getAccountUin());
        where.append(" AND ");
        where.append("status").append(" != ").append(5);
        where.append(" AND ").append("bucket_id").append(" = ").append("?");
        return where.toString();
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{bucketId};
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null as empty, so a null bucketId is invalid.
        return !TextUtils.isEmpty(bucketId);
    }

}
