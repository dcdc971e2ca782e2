package com.velnelia.plugin.albumbackup.store;

/**
 * 相册备份配置变化监听
 */
public interface AlbumBackupConfig$OnConfigChangeListener
{

    /**
     * @param key 配置项key
     * @param newValue 新值. 若为Boolean则直接转换. 若为Iterator, 则为文件目录列表.
     */
    void onConfigChanged(String key, Object newValue);
}
