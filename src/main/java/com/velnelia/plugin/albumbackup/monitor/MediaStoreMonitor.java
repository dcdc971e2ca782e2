/*
 * Watches the external image store through a content observer and counts pictures found by a
 * collector, passing that running count on to task listeners. start registers the observer,
 * subscribes to the collector and to config changes, and stop undoes each of these; a null
 * observer means stopped. When the collect_albums setting changes, the old collector is detached
 * and cancelled, the count goes back to zero, and a new collector is built from the current album
 * list on the background looper.
 */
package com.velnelia.plugin.albumbackup.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.CollectItem;
import com.velnelia.plugin.albumbackup.collector.DefaultPicCollector;
import com.velnelia.plugin.albumbackup.collector.PicCollectorListener;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig.OnConfigChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.FingerPrintObserver;
import unnamed.MediaStoreHandler;
import unnamed.ResetCountRunnable;

/**
 * 媒体库监听
 * 
 */
public class MediaStoreMonitor implements PicCollectorListener, OnConfigChangeListener {
    private final AlbumBackupPluginContext pluginContext;
    private final Handler handler;
    private final ContentResolver contentResolver;
    private final CopyOnWriteArrayList<OnTaskChangeListener> listeners = new CopyOnWriteArrayList<>();

    // 媒体库变化观察者
    private FingerPrintObserver observer;

    // 图片收集器
    public DefaultPicCollector collector;

    // 已收集数量
    public int collectedCount;

    public MediaStoreMonitor(AlbumBackupPluginContext pluginContext, Looper looper) {
        Context context = pluginContext.appContext;
        this.pluginContext = pluginContext;
        // Passing this monitor lets MediaStoreHandler act on it. The same handler is given to the
        // observer in start and receives the runnable posted by scheduleCountReset.
        this.handler = new MediaStoreHandler(this, looper);
        this.contentResolver = context.getContentResolver();

        AlbumBackupConfig config = pluginContext.config;
        collector = new DefaultPicCollector(pluginContext, config.getCollectAlbums(), pluginContext.backgroundLooper);
    }

    /**
     * 开始监听
     */
    public void start() {
        if (observer == null) {
            observer = new FingerPrintObserver(pluginContext, handler);
            collector.addListener(this);

            // Passing true also reports changes under child URIs, such as the URI of a single
            // image.
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            pluginContext.config.addOnConfigChangeListener(this);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (observer != null) {
            pluginContext.config.removeOnConfigChangeListener(this);

            contentResolver.unregisterContentObserver(observer);
            collector.removeListener(this);
            observer = null;
        }
    }

    public void addListener(OnTaskChangeListener listener) {
        // Unlike the battery and WiFi monitors, this one does not add a listener that is already
        // present.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnTaskChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取已收集数量
     * 
     * @return 已收集数量
     */
    public int getCollectedCount() {
        return collectedCount;
    }

    /**
     * 在 handler 线程上将已收集数量清零
     */
    public void scheduleCountReset() {
        handler.post(new ResetCountRunnable(this));
    }

    public void dispatchTasksFinished() {
        // Runs on the caller's thread, not through handler.
        for (OnTaskChangeListener listener : listeners) {
            listener.onTaskFinished();
        }
    }

    @Override
    public void onCollectStart() {

    }

    @Override
    public void onItemCollected(CollectItem item) {
        // Adds up across collection runs; onConfigChanged is where this class sets it back to
        // zero.
        this.collectedCount++;
    }

    @Override
    public void onCollectFinished(int picCount, int resultCode) {
        // The collector's count only gates forwarding. Listeners receive this monitor's own
        // running count, and resultCode is ignored.
        if (picCount > 0) {
            for (OnTaskChangeListener listener : listeners) {
                listener.onTaskProgress(this.collectedCount);
            }
        }
    }

    @Override
    public void onConfigChanged(String key, Object value) {
        if ("collect_albums".equals(key)) {
            // Detaching before cancel means no callback the old collector sends while cancelling
            // can change collectedCount or reach the listeners.
            collector.removeListener(this);
            collector.cancel();

            this.collectedCount = 0;

            AlbumBackupConfig config = pluginContext.config;
            // Keys other than collect_albums are ignored. The new collector reads the album list
            // as it is now, and any code still holding the old public collector reference keeps
            // the cancelled one.
            collector = new DefaultPicCollector(pluginContext, config.getCollectAlbums(), pluginContext.backgroundLooper);
            collector.addListener(this);
        }
    }

    /**
     * 任务变化回调接口
     * 
     */
    public interface OnTaskChangeListener {
        /**
         * 任务数量变化
         * 
         * @param count
         *            已收集数量
         */
        void onTaskProgress(int count);

        /**
         * 任务完成
         */
        void onTaskFinished();
    }
}
