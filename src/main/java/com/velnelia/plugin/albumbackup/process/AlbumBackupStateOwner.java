package com.velnelia.plugin.albumbackup.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor.OnBatteryChangeListener;
import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor;
import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor.OnTaskChangeListener;
import com.velnelia.plugin.albumbackup.monitor.WifiMonitor.OnWifiChangeListener;
import com.velnelia.plugin.albumbackup.process.state.InitState;
import com.velnelia.plugin.albumbackup.process.state.State;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig.OnConfigChangeListener;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;
import com.velnelia.plugin.albumbackup.upload.AlbumBackupJobManager;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.StateMessageHandler;

/**
 * Turns every outside event into a message for StateMessageHandler, so events are handled one at a time,
 * in order, on the worker looper.
 */
public class AlbumBackupStateOwner implements OnBatteryChangeListener,
        OnTaskChangeListener,
        OnWifiChangeListener,
        OnConfigChangeListener {
    /**
     * These are the codes StateMessageHandler receives, so each value must stay distinct.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_RESUME = 4;
    private static final int MSG_CANCEL = 2;
    private static final int MSG_CLEAR = 5;
    private static final int MSG_SET_STATE = 6;
    private static final int MSG_TASK_PROGRESS = 7;
    private static final int MSG_TASK_DONE = 8;
    private static final int MSG_CONFIG_CHANGED = 9;
    private static final int MSG_CONDITION_CHANGED = 10;

    private final AlbumBackupPluginContext pluginContext;
    private final MediaStoreMonitor mediaStoreMonitor;
    private final Handler handler;
    private final CopyOnWriteArrayList<StateChangeListener> listeners;

    private State previousState;

    private State currentState;

    /**
     * Volatile because it is written by callers and read through canBackup() on other threads.
     */
    private volatile boolean manualOverride;

    public AlbumBackupStateOwner(AlbumBackupPluginContext pluginContext) {
        this.listeners = new CopyOnWriteArrayList<>();
        this.pluginContext = pluginContext;
        // The media monitor runs on pluginContext.backgroundLooper, which differs from the workerLooper
        // used for state messages.
        this.mediaStoreMonitor = new MediaStoreMonitor(pluginContext, pluginContext.backgroundLooper);
        this.handler = new StateMessageHandler(this, pluginContext.workerLooper, null);
    }

    /**
     * 开始备份
     */
    public void start() {
        // InitState is queued before the WiFi and battery listeners are added. Any condition
        // message they send therefore arrives after the SET_STATE message.
        pluginContext.config.addOnConfigChangeListener(this);

        mediaStoreMonitor.start();
        mediaStoreMonitor.addListener(this);

        postState(new InitState(this));

        pluginContext.wifiMonitor.addListener(this);
        pluginContext.batteryMonitor.addListener(this);
    }

    /**
     * 停止备份
     */
    public void stop() {
        // Messages already queued on the handler are still delivered after stop.
        mediaStoreMonitor.removeListener(this);
        mediaStoreMonitor.stop();

        pluginContext.config.removeOnConfigChangeListener(this);

        pluginContext.batteryMonitor.removeListener(this);
        pluginContext.wifiMonitor.removeListener(this);
    }

    /**
     * 开始备份
     */
    public void startBackup() {
        // The message is only queued. The backup time is saved right away, before any state
        // handles the start.
        handler.sendEmptyMessage(MSG_START);
        // 保存备份的时间
        AlbumBackupInfo.saveBackupTime(pluginContext.appContext, String.valueOf(pluginContext.getAccountUin()));
    }

    /**
     * 暂停备份
     */
    public void pauseBackup() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * 继续备份
     */
    public void resumeBackup() {
        handler.sendEmptyMessage(MSG_RESUME);
    }

    /**
     * 取消备份
     */
    public void cancelBackup() {
        handler.sendEmptyMessage(MSG_CANCEL);
    }

    /**
     * 清空备份
     */
    public void clearBackup() {
        handler.sendEmptyMessage(MSG_CLEAR);
    }

    /**
     * 添加状态变化回调
     * 
     * @param listener
     *            状态变化回调
     */
    public void addListener(StateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除状态变化回调
     * 
     * @param listener
     *            状态变化回调
     */
    public void removeListener(StateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取Context
     * 
     * @return Context
     */
    public Context getContext() {
        return pluginContext.appContext;
    }

    /**
     * 获取当前账号的uin
     * 
     * @return 当前账号的uin，未登录时为0
     */
    public long getAccountUin() {
        return pluginContext.getAccountUin();
    }

    /**
     * 获取Handler
     * 
     * @return Handler
     */
    public Handler getHandler() {
        // Returns the plugin's shared handler, not the StateMessageHandler that receives the MSG_ codes
        // above.
        return pluginContext.workerHandler;
    }

    /**
     * 获取相册备份插件上下文
     * 
     * @return 相册备份插件上下文
     */
    public AlbumBackupPluginContext getPluginContext() {
        return pluginContext;
    }

    /**
     * 获取任务管理器
     * 
     * @return 任务管理器
     */
    public AlbumBackupJobManager getJobManager() {
        return pluginContext.jobManager;
    }

    /**
     * 获取当前状态
     * 
     * @return 当前状态
     */
    public State getCurrentState() {
        return currentState;
    }

    /**
     * 获取上一个状态
     * 
     * @return 上一个状态
     */
    public State getPreviousState() {
        return previousState;
    }

    /**
     * 是否可以备份
     * 
     * @return 是否可以备份
     */
    public boolean canBackup() {
        // Backup is allowed when a manual request overrides the config or when auto backup is on.
        return manualOverride || pluginContext.config.isAutoBackup();
    }

    /**
     * true-手动请求备份优先，false-其他条件优先
     * 
     * @param manualOverride
     *            true-手动请求备份优先，false-其他条件优先
     */
    public void setManualOverride(boolean manualOverride) {
        this.manualOverride = manualOverride;
    }

    @Override
    public void onConfigChanged(String key, Object value) {
        // Only the key travels in the message. The new value is dropped.
        Message.obtain(handler, MSG_CONFIG_CHANGED, key).sendToTarget();
    }

    @Override
    public void onWifiStateChanged(boolean isConnected) {
        // The connection flag is not forwarded; only a condition-changed signal is queued.
        handler.sendEmptyMessage(MSG_CONDITION_CHANGED);
    }

    @Override
    public void onBatteryLevelChanged(int level, int scale, int status) {
        // Level, scale and status are not forwarded; only a condition-changed signal is queued.
        handler.sendEmptyMessage(MSG_CONDITION_CHANGED);
    }

    /**
     * 发送状态
     * 
     * @param state
     *            状态
     */
    public void postState(State state) {
        Message.obtain(handler, MSG_SET_STATE, state).sendToTarget();
    }

    @Override
    public void onTaskFinished() {
        handler.sendEmptyMessage(MSG_TASK_DONE);
    }

    @Override
    public void onTaskProgress(int count) {
        // The count goes in arg1, and arg2 is always 0.
        Message.obtain(handler, MSG_TASK_PROGRESS, count, 0).sendToTarget();
    }

    public MediaStoreMonitor getMediaStoreMonitor() {
        return mediaStoreMonitor;
    }

    /**
     * A state with the same id as the current one is ignored, so re-posting one kind of state
     * never re-runs its enter or resume. Order: currentState is updated, then listeners get
     * onBeforeStateChange, then old onExit, new onEnter, onAfterStateChange and finally resume.
     */
    public void switchState(State state) {
        // currentState is null only before the first transition, which is the InitState posted by
        // start().
        if (currentState == null || state.getStateId() != currentState.getStateId()) {
            previousState = currentState;
            currentState = state;

            notifyStateChanging(previousState, currentState);

            if (previousState != null) {
                previousState.onExit();
            }

            state.onEnter();

            notifyStateChanged(previousState, state);

            currentState.resume();
        }
    }

    private void notifyStateChanging(State previousState, State nextState) {
        for (StateChangeListener listener : listeners) {
            listener.onBeforeStateChange(previousState, nextState);
        }
    }

    private void notifyStateChanged(State previousState, State currentState) {
        for (StateChangeListener listener : listeners) {
            listener.onAfterStateChange(previousState, currentState);
        }
    }

}
