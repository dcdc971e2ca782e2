/*
 * Watches battery broadcasts through a receiver that is handed this monitor, registered by start
 * and removed by stop, and keeps level, scale and charging status in public fields that
 * isLowBattery reads. postBatteryUpdate queues a runnable holding this monitor on the
 * constructor's looper, so listener work runs on that looper's thread.
 */
package com.velnelia.plugin.albumbackup.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BatteryNotifyRunnable;
import unnamed.BatteryReceiver;

/**
 * 电池状态监听
 * 
 */
public class BatteryMonitor {
    private final Context context;
    private final Handler handler;

    // 电池状态接收器
    private BatteryReceiver batteryReceiver;

    // 回调接口
    public CopyOnWriteArrayList<OnBatteryChangeListener> listeners = new CopyOnWriteArrayList<>();

    // 电量
    public int level = 100;

    // 缩放值
    public int scale = 100;

    // 充电状态
    public int chargeStatus;

    // 低电量阈值
    public static final int LOW_BATTERY_LEVEL = 15;

    public BatteryMonitor(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    public void addListener(OnBatteryChangeListener listener) {
        // There is no duplicate check, so adding one listener twice keeps two entries, and one
        // removeListener call drops only one of them.
        listeners.add(listener);
    }

    public void removeListener(OnBatteryChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 开始监听
     */
    public void start() {
        // The null check makes repeated start calls register only one receiver, and stop nulls it
        // so a later start can register again.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver(this);

            IntentFilter filter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
            // state right after registering.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);

            context.registerReceiver(batteryReceiver, filter);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * 获取电量
     * 
     * @return 电量
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取缩放值
     * 
     * @return 缩放值
     */
    public int getScale() {
        return scale;
    }

    /**
     * 获取充电状态
     * 
     * @return 充电状态
     */
    public int getChargeStatus() {
        return chargeStatus;
    }

    /**
     * 是否低电量
     * 
     * @return 是否低电量
     */
    public boolean isLowBattery() {
        // Integer math gives a whole percent: level 29 with scale 200 gives 2900 / 200 = 14, which
        // is under 15, so it is low unless charging. The field defaults of 100 and 100 give 100,
        // so it is never low until those fields change.
        int batteryPercent = getLevel() * 100 / getScale();
        return batteryPercent < LOW_BATTERY_LEVEL && getChargeStatus() != BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * 通知电量状态变化
     */
    public void postBatteryUpdate() {
        handler.post(new BatteryNotifyRunnable(this));
    }

    /**
     * 电量状态变化回调接口
     * 
     */
    public interface OnBatteryChangeListener {
        /**
         * 电量变化
         * 
         * @param level
         *            当前电量
         * @param scale
         *            缩放值
         * @param status
         *            充电状态
         */
        void onBatteryLevelChanged(int level, int scale, int status);

    }
}
