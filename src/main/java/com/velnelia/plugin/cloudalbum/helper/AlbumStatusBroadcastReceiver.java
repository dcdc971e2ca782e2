/*
 * Reacts to a broadcast by running a ReceiverStatusTask and provides the album usage report: the
 * current account's stored latest usage time is parsed as a number, then a CloudAlbumPresenter
 * built around an AlbumStatusReporter fetches remote files. The static triggerReport lets outside
 * code start the private reporting step on a given receiver.
 */
package com.velnelia.plugin.cloudalbum.helper;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.pluginsdk.PluginBroadcastReceiver;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import cooperation.weiyun.utils.PreferenceUtils;

import unnamed.AlbumStatusReporter;
import unnamed.ReceiverStatusTask;

/**
 * 相册上报状态广播接收器
 */
public class AlbumStatusBroadcastReceiver extends PluginBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The task gets this receiver and the context, so onReceive itself does no reporting.
        ReceiverStatusTask task = new ReceiverStatusTask(this);
        task.execute(context);
    }

    public static long getLatestUsageTime(Context context, String owner) {
        // Stays 0 when no value is stored or the stored text is not a valid long.
        long latestUsageTime = 0;
        try {
            String tStr = PreferenceUtils.a(context, owner, "latest_usage_time");
            if (tStr != null) {
                latestUsageTime = Long.parseLong(tStr);
            }
        } catch (NumberFormatException e) {
            if (QLog.isColorLevel()) {
                QLog.i("Velnelia.AlbumBackup", 2, "NumberFormatException: " + e.getMessage());
            }
        }
        return latestUsageTime;
    }

    /**
     * Static entry point, since reportAlbumUsage is private.
     */
    public static void triggerReport(AlbumStatusBroadcastReceiver receiver, Context context) {
        receiver.reportAlbumUsage(context);
    }

    private void reportAlbumUsage(Context context) {
        String owner = ((VelneliaRuntime) PluginRuntime.getRuntime()).getAccount();
        long latestUsageTime = getLatestUsageTime(context, owner);
        try {
            CloudAlbumPresenter presenter = new CloudAlbumPresenter(new AlbumStatusReporter(this, context, latestUsageTime));
            presenter.fetchRemoteFiles(1);
        } catch (Throwable e) {
            if (QLog.isColorLevel()) {
                QLog.e("Velnelia.AlbumBackup", 2, "cannot report for exception: " + e);
            }
        }
    }
}
