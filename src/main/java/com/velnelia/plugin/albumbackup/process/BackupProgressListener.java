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
     * @param scanCount     当前扫描数量
     * @param originalCount 原图备份数量
     * @param videoCount    视频备份数量
     * @param collectCount  当前收集总数
     */
    public void onBackupProgress(long scanCount, int originalCount,
            int videoCount, int collectCount);

    /**
     * 增量上传完成
     *
     * @param scanCount     扫描数量
     * @param originalCount 原图备份数量
     * @param videoCount    视频备份数量
     * @param collectCount  当前收集总数
     */
    public void onBackupComplete(long scanCount, int originalCount,
            int videoCount, int collectCount);
}
