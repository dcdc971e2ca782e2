package com.velnelia.plugin.albumbackup.process;

/**
 * 备份收集状态回调
 * 
 *
 */
public interface BackupProgressListener {

    /**
     * 增量上传进度
     *
     * @param taskId       当前上传的任务
     * @param successCount 成功数量
     * @param failCount    失败数量
     * @param totalCount   任务总数
     */
    public void onImageChanged(long taskId, int successCount,
            int failCount, int totalCount);

    /**
     * 任务加载完成
     *
     * @param taskId       第一个待上传的任务
     * @param successCount 成功数量
     * @param failCount    失败数量
     * @param totalCount   任务总数
     */
    public void onLoadCompleted(long taskId, int successCount,
            int failCount, int totalCount);
}
