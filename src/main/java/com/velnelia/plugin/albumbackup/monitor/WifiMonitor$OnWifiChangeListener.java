package com.velnelia.plugin.albumbackup.monitor;

/**
 * Wifi状态监听
 * 
 *
 */
public interface WifiMonitor$OnWifiChangeListener
{
    /**
     * connected carries the value handed to dispatchWifiChanged.
     */
    public abstract void onWifiChanged(boolean connected);
}
