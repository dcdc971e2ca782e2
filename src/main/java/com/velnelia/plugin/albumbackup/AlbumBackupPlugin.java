/*
 * Keeps one lazily created AlbumBackupPlugin whose running state is simply whether it holds an
 * AlbumBackupPluginContext. start builds that context and starts its state machine only when none
 * exists, so repeated calls are no-ops, and stop destroys and drops it so a later start builds a
 * fresh one. start, stop and getInstance are synchronized, while isRunning and getContext read the
 * field without locking. The enable switch lives outside the context, keyed by the current account
 * uin, so it can be read or set whether or not backup is running.
 */
package com.velnelia.plugin.albumbackup;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.store.ResultStore;
import com.velnelia.plugin.app.VelneliaRuntime;

import cooperation.velnelia.AlbumBackupInfo;

/**
 * 相册备份主调用入口
 */
public class AlbumBackupPlugin
{
    private static final String TAG = "AlbumBackupPlugin";

    private AlbumBackupPluginContext context;

    private static AlbumBackupPlugin instance;

    /**
     * Synchronized on the class, so concurrent first calls still create exactly one instance.
     */
    public static synchronized AlbumBackupPlugin getInstance()
    {
        if (instance == null)
        {
            instance = new AlbumBackupPlugin();
        }

        return instance;
    }

    /**
     * 启动备份时，创建 context，启动监听
     */
    public synchronized void start()
    {
        if (QLog.isColorLevel())
        {
            QLog.d(TAG, 2, "AlbumBackup:start albumbackup");
        }

        // A second start while running skips the whole block, so the state machine is never
        // started twice.
        if (context == null)
        {
            context = new AlbumBackupPluginContext();

            // 启动状态机
            context.stateOwner.start();
            
            // The count comes from a new ResultStore over the just-built context, read as
            // totalSuccCount and turned into a string.
            ReportController.b(null, 
                    "dc01331", 
                    "",
                    "", 
                    "Velnelia_Backup", 
                    "Amount_ph_Backup", 
                    0,
                    0,
                    "0",
                    String.valueOf(new ResultStore(context).loadResult().totalSuccCount),
                    "",
                    "");
        }
    }

    /**
     * 关闭备份功能，清除 context
     */
    public synchronized void stop()
    {
        if (QLog.isColorLevel())
        {
            QLog.d(TAG, 1, "AlbumBackup:stop albumbackup");
        }

        if (context != null)
        {
            context.destroy();
            context = null;
        }
    }

    /**
     * 相册自动备份是否运行中
     */
    public boolean isRunning()
    {
        // After stop this is false and getContext returns null, so callers of getContext must
        // check for null.
        return context != null;
    }

    /**
     * 获得相册自动备份开关状态
     */
    public boolean isBackupEnabled()
    {
        VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
        // The long uin is passed as its decimal string, for example 12345 becomes "12345".
        return AlbumBackupInfo.a(runtime.getApplication(), String.valueOf(runtime.getLongAccountUin()));
    }

    /**
     * 设置相册自动备份开关状态
     */
    public void setBackupEnabled(boolean enabled)
    {
        VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
        AlbumBackupInfo.a(runtime.getApplication(), String.valueOf(runtime.getLongAccountUin()), enabled);
    }
    
    public AlbumBackupPluginContext getContext()
    {
        return context;
    }

}
