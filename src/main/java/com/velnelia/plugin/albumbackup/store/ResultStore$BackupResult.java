package com.velnelia.plugin.albumbackup.store;

/**
 * 备份结果统计
 */

public
class ResultStore$BackupResult
{
    /**
     * Plain holder filled by ResultStore; fields missing from storage are 0.
     */
    public long finishTime;
    public int totalSuccessCount;
    public int successCount;
    public int failCount;
}
