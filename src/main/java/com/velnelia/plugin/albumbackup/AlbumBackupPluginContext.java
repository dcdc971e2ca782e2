/*
 * Builds and owns every part of one backup session in a fixed order: app context, a one-thread
 * executor, the sender, two HandlerThreads, config, Wi-Fi and battery monitors on the worker
 * looper, the job managers sharing the executor, and last the state owner and UI facade, which
 * both receive this context. destroy, pauseMonitors and resumeMonitors drive the state owner and
 * monitors together, and destroy also quits both threads. Device info requests put the device
 * model and, when readable, the Wi-Fi MAC into a DiskUserInfoGetMsgReq, serialize it under 2201
 * and send it as "VelneliaV2Svc.TransCmd".
 */
package com.velnelia.plugin.albumbackup;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor;
import com.velnelia.plugin.albumbackup.monitor.WifiMonitor;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.albumbackup.uifacade.AlbumBackupUIFacade;
import com.velnelia.plugin.albumbackup.upload.AlbumBackupJobManager;
import com.velnelia.plugin.albumbackup.upload.schedule.VelneliaJobManager;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.channel.PBSerialization;
import com.velnelia.plugin.channel.VelneliaSender;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.sdk.channel.ISender;
import com.velnelia.sdk.channel.SenderHelper;
import com.velnelia.sdk.job.schedule.WyTaskManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 相册备份的主要上下文对象<br>
 * 持有 plugin 内部实例的引用，统一对象的初始化顺序
 */
public class AlbumBackupPluginContext
{
    private static final String TAG = "AlbumBackupPluginContext";

    public final Context appContext;
    public final AlbumBackupJobManager jobManager;
    public final AlbumBackupUIFacade uiFacade;
    public final AlbumBackupConfig config;
    public final Looper workerLooper;
    public final Looper backgroundLooper;

    public final AlbumBackupStateOwner stateOwner;

    public final WifiMonitor wifiMonitor;
    public final BatteryMonitor batteryMonitor;
    public final ISender sender;
    private final HandlerThread workerThread;
    private final HandlerThread backgroundThread;
    public final Handler workerHandler;

    private final ThreadPoolExecutor taskExecutor;

    public AlbumBackupPluginContext()
    {
        appContext = ((VelneliaRuntime) PluginRuntime.getRuntime()).getApplication();
        // Core size 0, max 1 and an unbounded queue mean at most one worker thread ever exists, so
        // submitted tasks run one at a time in order; the idle thread ends after 15000 ms and is
        // recreated on the next submit.
        taskExecutor = new ThreadPoolExecutor(0, 1, 15000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new WyTaskManager.DefaultThreadFactory("album-backup"));

        sender = new SenderHelper(new VelneliaSender());
        workerThread = new HandlerThread("album_backup");
        // start must come first, since getLooper blocks until the started thread has prepared its
        // looper.
        workerThread.start();
        workerLooper = workerThread.getLooper();
        workerHandler = new Handler(workerLooper);
        
        backgroundThread = new HandlerThread("background_collect");
        backgroundThread.start();
        backgroundLooper = backgroundThread.getLooper();
        
        config = new AlbumBackupConfig();

        wifiMonitor = new WifiMonitor(appContext, workerLooper);
        batteryMonitor = new BatteryMonitor(appContext, workerLooper);

        wifiMonitor.start();
        batteryMonitor.start();

        // Both job managers get the same taskExecutor, so all their work shares its single thread.
        VelneliaJobManager manager = new VelneliaJobManager(taskExecutor);
        jobManager = new AlbumBackupJobManager(this, manager, taskExecutor);

        // Created after the monitors and jobManager so it can reach them through this; uiFacade is
        // still null while this constructor runs.
        stateOwner = new AlbumBackupStateOwner(this);
        uiFacade = new AlbumBackupUIFacade(this);
    }

    /**
     * 当前入口的帐号 uin
     */
    public long getAccountUin()
    {
        // Read from the runtime on every call rather than cached, so it follows the runtime's
        // current account.
        return ((VelneliaRuntime) PluginRuntime.getRuntime()).getLongAccountUin();
    }

    public void destroy()
    {
        if (QLog.isColorLevel())
        {
            QLog.d(TAG, 2, "AlbumBackup:destroy AlbumBackupContext.");
        }

        // The state machine is stopped and released before its monitors and loopers are shut down.
        // The stop message is dropped with the looper, so the queued uploads are cancelled here.
        stateOwner.cancelBackup();
        stateOwner.stop();
        jobManager.cancelAll();

        batteryMonitor.stop();
        wifiMonitor.stop();

        workerThread.quit();
        backgroundThread.quit();
    }

    /**
     * 暂停电量和 WiFi 监听，并通知状态机暂停
     */
    public void pauseMonitors()
    {
        // Monitors are stopped before the state machine is told to pause; resumeMonitors restarts
        // them before resuming, in the same order.
        batteryMonitor.stop();
        wifiMonitor.stop();
        stateOwner.pauseBackup();
    }

    public void resumeMonitors()
    {
        batteryMonitor.start();
        wifiMonitor.start();
        stateOwner.resumeBackup();
    }

    /**
     * The battery allows backup unless it is low while pause-on-low-battery is on. Wi-Fi state is
     * not part of this test.
     */
    public boolean isBatteryOk()
    {
        // Example: low battery with auto-pause on gives false; low battery with auto-pause off, or
        // battery not low, gives true.
        return !batteryMonitor.isLowBattery()
                || !config.isAutoPauseOnLowBattery();
    }

    public boolean isWifiConnected()
    {
        return wifiMonitor.isWifiConnected();
    }

    public void queryDeviceInfo(ISender.ICallback callback)
    {
        // Any exception while building, serializing or sending is swallowed here, and in that case
        // this method never invokes callback.
        try
        {
            VelneliaPB.DiskUserInfoGetMsgReq req = new VelneliaPB.DiskUserInfoGetMsgReq();
            req.dev_name.set(Build.MODEL);
            req.is_get_velnelia_flag.set(true);
            req.is_get_tag_flag.set(true);
            // macaddress
            try
            {
                VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
                Context context = runtime.getApplication();
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null)
                {
                    String macAddress = info.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress))
                    {
                        req.local_mac.set(macAddress);
                    }
                }
            }
            catch (Exception e)
            {
                QLog.i(TAG, 1, e.getMessage(), e);
            }
            VelneliaPB.ReqMsgBody body = new VelneliaPB.ReqMsgBody();
            body.DiskUserInfoGetMsgReq_body.set(req);
            // Goes through the SenderHelper wrapping a VelneliaSender, with callback receiving the
            // result.
            sender.sendRequest("VelneliaV2Svc.TransCmd",
                    PBSerialization.serialize(2201, body),
                    callback);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * This method is static, so pages can call it without a running plugin. It builds its own
     * VelneliaSender, omits the two flags that queryDeviceInfo sets, and passes no callback.
     */
    public static void reportDeviceInfo()
    {
        VelneliaSender sender = new VelneliaSender();
        VelneliaPB.DiskUserInfoGetMsgReq req = new VelneliaPB.DiskUserInfoGetMsgReq();
        req.dev_name.set(Build.MODEL);
        // mac address
        try
        {
            VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
            Context context = runtime.getApplication();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null)
            {
                String macAddress = info.getMacAddress();
                if (!TextUtils.isEmpty(macAddress))
                {
                    req.local_mac.set(macAddress);
                }
            }
        }
        catch (Exception e)
        {
            QLog.i(TAG, 1, e.getMessage(), e);
        }
        VelneliaPB.ReqMsgBody body = new VelneliaPB.ReqMsgBody();
        body.DiskUserInfoGetMsgReq_body.set(req);
        // Unlike queryDeviceInfo, only the MAC lookup is guarded here, so exceptions from
        // serialization or sending reach the caller.
        sender.sendRequest(-1, "VelneliaV2Svc.TransCmd", PBSerialization.serialize(2201, body));
    }
}
