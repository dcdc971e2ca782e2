package com.velnelia.plugin.albumbackup.monitor;

/**
 * 电池状态监听
 * 
 *
 */
public interface BatteryMonitor$OnBatteryChangeListener
{
    /**
     * Values are raw; BatteryMonitor derives the percent as level * 100 / scale.
     */
    public abstract void onBatteryChanged(int level, int scale, int status);
}
