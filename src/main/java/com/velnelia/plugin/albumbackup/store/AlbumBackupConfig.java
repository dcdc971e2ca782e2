/*
 * Reads and writes the album-backup settings of the account currently signed in to the plugin
 * runtime, and tells registered listeners about changes. Every getter and setter takes the
 * runtime's account number as a string key, pairs it with the application context and delegates to
 * AlbumBackupConfigStore. Setters write to the store first and only then notify listeners, so a
 * listener that reads the config back sees the new value.
 */
package com.velnelia.plugin.albumbackup.store;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.velnelia.plugin.app.VelneliaRuntime;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相册备份相关配置
 */

public class AlbumBackupConfig
{

    /**
     * A copy-on-write list lets notifyConfigChanged iterate over a snapshot, even if a callback
     * adds or removes listeners.
     */
    private CopyOnWriteArrayList<OnConfigChangeListener> listeners = new CopyOnWriteArrayList<OnConfigChangeListener>();

    private AlbumBackupConfigStore store = new AlbumBackupConfigStore();

    /**
     * 添加配置监听
     */
    public void addOnConfigChangeListener(OnConfigChangeListener listener) {
        // A listener already registered (by equals) is not added again, so it is called at most
        // once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 删除配置监听
     */
    public void removeOnConfigChangeListener(OnConfigChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 设置电量过低自动暂停
     */
    public void setAutoPauseOnLowBattery(boolean autoPause) {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());
        store.setAutoPauseOnLowBattery(runtime.getApplication(), uin, autoPause);
        // Listeners are notified on every call, even when the value did not change.
        notifyConfigChanged(AlbumBackupConfigStore.AUTO_PAUSE_ON_LOW_BATTERY_KEY, autoPause);
    }

    /**
     * 是否电量过低暂停
     */
    public boolean isAutoPauseOnLowBattery() {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());
        return store.isAutoPauseOnLowBattery(runtime.getApplication(), uin);
    }

    /**
     * 是否为自动备份
     */
    public boolean isAutoBackup() {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());
        return store.isAutoBackupEnabled(runtime.getApplication(), uin);
    }

    /**
     * 设置是否自动备份
     */
    public void setAutoBackup(boolean autoBackup) {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());
        store.setAutoBackup(runtime.getApplication(), uin, autoBackup);
        notifyConfigChanged(AlbumBackupConfigStore.AUTO_BACKUP_KEY, autoBackup);
    }

    /**
     * 采集目录
     */
    public void setCollectAlbums(Iterator collectAlbums) {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());

        // The old list is captured before the write so it can be compared with the stored result
        // afterwards.
        List oldCollectAlbums = getCollectAlbums();

        store.setCollectAlbums(runtime.getApplication(), uin, collectAlbums);

        // 没有监听者, 就不构造新列表了~
        if (listeners.size() > 0) {
            List newCollectAlbums = getCollectAlbums();

            boolean result = true;

            // The two lists are compared as sets of strings, ignoring order. For example, [a,b]
            // then [b,a] gives no notification. [a] then [a,b] fails on b, and [a,b] then [a]
            // leaves b remaining, so both notify. A repeated entry in the new list is missing from
            // remaining the second time, which counts as a change.
            Set remaining = new HashSet(oldCollectAlbums);
            for (Object obj : newCollectAlbums) {
                String album = (String) obj;
                if (!remaining.contains(album)) {
                    result = false;
                    break;
                }
                remaining.remove(album);
            }

            if (result) {
                result = remaining.size() == 0;
            }

            // 两个集合不一样
            if (!result) {
                // A fresh iterator is passed, matching the listener contract that directory lists
                // arrive as an Iterator.
                notifyConfigChanged(AlbumBackupConfigStore.COLLECT_ALBUMS_KEY, newCollectAlbums.iterator());
            }

        }

    }
    /**
     * 要备份的目录
     */
    public List getCollectAlbums() {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());

        return store.getCollectAlbums(runtime.getApplication(), uin);
    }

    /**
     * Returns the store's raw list rather than the one getCollectAlbums reads.
     */
    public List getCollectAlbumsNoDefault() {
        VelneliaRuntime runtime = (VelneliaRuntime)PluginRuntime.getRuntime();
        String uin = String.valueOf(runtime.getLongAccountUin());
        return store.getCollectAlbumsRaw(runtime.getApplication(), uin);
    }

    /**
     * Callbacks run synchronously on the caller's thread, in registration order; an exception from
     * one stops the rest.
     */
    private void notifyConfigChanged(String key, Object newValue) {
        for (OnConfigChangeListener listener : listeners) {
            listener.onConfigChanged(key, newValue);
        }
    }

    /**
     * 相册备份配置变化监听
     */
    public interface OnConfigChangeListener
    {

        /**
         * @param key 配置项key
         * @param newValue 新值. 若为Boolean则直接转换. 若为Iterator, 则为文件目录列表.
         */
        void onConfigChanged(String key, Object newValue);
    }
}
