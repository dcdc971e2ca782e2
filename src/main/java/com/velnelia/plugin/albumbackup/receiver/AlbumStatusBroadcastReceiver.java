/*
 * Receives a broadcast, makes sure the album backup plugin is running, and hands the status report
 * to a ReportStatusTask built around this receiver. When backup is enabled, the report sends three
 * values: images added to the chosen albums since the account's stored start time, the number of
 * unfinished tasks, and the time elapsed since that start. When backup is disabled, it sends the
 * count of all images, once as count and again as totalSize, plus the time since the host package
 * was first installed. Any failure while gathering or sending is only logged at color level.
 */
package com.velnelia.plugin.albumbackup.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.mobileqq.pluginsdk.PluginBroadcastReceiver;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;
import com.velnelia.plugin.app.VelneliaRuntime;

import cooperation.velnelia.VelneliaHelper;

import java.lang.reflect.Field;

import unnamed.ReportStatusCallback;
import unnamed.ReportStatusTask;

public class AlbumStatusBroadcastReceiver extends PluginBroadcastReceiver
{
    // 供后台任务调用上报
    public static void runReport(AlbumStatusBroadcastReceiver receiver, Context context)
    {
        receiver.reportStatus(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 上报状态（子线程）
        AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
        // 初始化
        if (!plugin.isRunning())
        {
            plugin.start();
        }

        // The plugin is started first so it is running before the report reads its context. The
        // report runs content-provider and task-database queries, so it goes to the task instead
        // of running inline in onReceive.
        new ReportStatusTask(this).execute(context);
    }

    private void reportStatus(Context context)
    {
        VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
        AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
        // The stored start time is read per account. It is both the lower bound for counting new
        // images and the base for the elapsed duration.
        long startTime = AlbumBackupInfo.readStartTime(context, runtime.getAccount());
        boolean backupEnabled = plugin.isBackupEnabled();

        try
        {
            int count;
            int totalSize;
            long totalDuration;

            // 是否启用备份
            if (backupEnabled)
            {
                // 计算备份后新增的图片数
                count = plugin.getContext().uiFacade.countNewSince(startTime);
                // 查询任务数
                TaskListReader reader = new TaskListReader(plugin.getContext(), plugin.getContext().config.getCollectAlbums());
                totalSize = reader.loadAllUnsucc();
                // 计算备份持续时间
                totalDuration = System.currentTimeMillis() - startTime;
            }
            else
            {
                // 计算所有图片数
                count = plugin.getContext().uiFacade.countImages();
                // 计算安装时间到现在的时间
                long firstInstallTime = getFirstInstallTime(plugin.getContext().appContext);
                totalSize = count;
                // If the install time could not be read, firstInstallTime stays 0, so the duration
                // equals the current epoch time in milliseconds.
                totalDuration = System.currentTimeMillis() - firstInstallTime;
            }

            VelneliaHelper.a().getBizManager().reportAlbumStatus(backupEnabled, count, totalSize, totalDuration, new ReportStatusCallback(this));
            if (QLog.isColorLevel())
            {
                // The duration is logged in whole hours through integer division: 7,200,000 ms
                // logs as 2h, and 5,399,999 ms logs as 1h.
                QLog.i("Velnelia.AlbumBackup", 2, "report album status within receiver: "
                        + backupEnabled + ", " + count + ", " + totalSize + ", " + totalDuration / 1000 / 3600 + "h");
            }
        }
        catch (Throwable e)
        {
            // Any Throwable is caught here, including a failed query or a failed runtime cast, so
            // nothing is reported on that run.
            if (QLog.isColorLevel())
            {
                QLog.e("Velnelia.AlbumBackup", 2, "cannot report for exception: " + e);
            }
        }
    }

    private static long getFirstInstallTime(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        String pkgName = context.getPackageName();
        long firstInstallTime = 0;

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            // The firstInstallTime field is read directly from API level 9 on and through
            // reflection below it. Any exception in either path leaves the result at 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                firstInstallTime = packageInfo.firstInstallTime;
            }
            else
            {
                Field f = PackageInfo.class.getField("firstInstallTime");
                firstInstallTime = f.getLong(packageInfo);
            }
        }
        catch (Throwable ignored)
        {

        }

        return firstInstallTime;
    }
}
