/*
 * Listens for connectivity broadcasts through a receiver that is handed this monitor, registered
 * by start and removed by stop. It passes a connected flag to listeners through
 * notifyConnectivityChanged, and isWifiConnected asks NetworkUtils at call time instead of keeping
 * state.
 */
package com.velnelia.plugin.albumbackup.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velnelia.sdk.util.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.WifiConnectivityReceiver;
import unnamed.WifiStateHandler;

/**
 * WiFi网络状态监听
 * 
 */
public class WifiMonitor {
    private CopyOnWriteArrayList<OnWifiChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Public and built with this monitor and the constructor's looper, so code outside this class
     * can post work that runs on that looper.
     */
    public final WifiStateHandler handler;
    public final Context context;

    // 网络状态接收器
    private WifiConnectivityReceiver receiver;

    public WifiMonitor(Context context, Looper looper) {
        this.context = context;
        this.handler = new WifiStateHandler(this, looper);
    }

    public void start() {
        // The guard makes repeated start calls register only one receiver, and stop nulls it so a
        // later start registers again.
        if (receiver == null) {
            receiver = new WifiConnectivityReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            context.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 添加回调接口
     * 
     * @param listener
     *            WiFi状态变化回调接口
     */
    public void addListener(OnWifiChangeListener listener) {
        // There is no duplicate check, so a listener added twice is called twice for each change.
        listeners.add(listener);
    }

    /**
     * 移除回调接口
     * 
     * @param listener
     *            WiFi状态变化回调接口
     */
    public void removeListener(OnWifiChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 查询是否已连接WIFI
     * 
     * @return 是否已连接WIFI
     */
    public boolean isWifiConnected() {
        return NetworkUtils.isWIFI(context);
    }

    /**
     * 通知状态变化
     * 
     * @param isConnected
     *            是否已连接
     */
    public void notifyConnectivityChanged(boolean isConnected) {
        // Calls run on the caller's thread in list order. The copy-on-write list lets a listener
        // remove itself during the loop.
        for (OnWifiChangeListener listener : listeners) {
            listener.onWifiStateChanged(isConnected);
        }
    }

    /**
     * WiFi状态变化回调接口
     * 
     */
    public interface OnWifiChangeListener {
        /**
         * 网络状态变化
         * 
         * @param isConnected
         *            是否已连接网络
         */
        void onWifiStateChanged(boolean isConnected);
    }
}
