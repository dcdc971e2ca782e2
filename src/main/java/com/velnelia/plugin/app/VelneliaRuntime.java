/*
 * Runs the plug-in process's runtime. onCreate registers a receiver for account, logout, exit and
 * file-assistant broadcasts, sets up URLDrawable image loading over the disk cache with a bounded
 * thread pool, and requests the host's PluginInterface. Foreground and background events update
 * two flags, and going to the background schedules message 1 on a handler ten minutes ahead.
 * State, prompts and exit notices reach the host as Bundles through transferToHost, which does
 * nothing until onPluginInterfaceLoaded has stored the interface.
 */
package com.velnelia.plugin.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.gesturelock.GesturePWDUtils;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterfaceHelper;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.transmission.utils.thread.ThreadPool;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mqq.app.MobileQQ;

import unnamed.KillProcessTask;
import unnamed.UserInfoCallback;
import unnamed.VelneliaBroadcastReceiver;
import unnamed.VelneliaDrawableParams;
import unnamed.VelneliaMessageHandler;

public class VelneliaRuntime extends PluginRuntime implements PluginInterfaceHelper.OnPluginInterfaceLoadedListener {

    /**
     * With 4 processors the image pool keeps 5 core threads and grows to at most 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static BlockingQueue<Runnable> taskQueue;
    private ThreadPool threadPool;
    private UserItem userItem;
    /**
     * 是否在前台
     */
    private boolean foreground;
    private boolean pendingExit;
    /**
     * Read by exitProcess to decide whether an idle exit may proceed.
     */
    private volatile int activeTaskCount;
    private PluginInterface pluginInterface;
    /**
     * Starts true, so an idle-only exit is refused until onRunningBackground has cleared it.
     */
    private AtomicBoolean foregroundFlag = new AtomicBoolean(true);
    private VelneliaMessageHandler backgroundHandler;

    private BroadcastReceiver accountReceiver = new VelneliaBroadcastReceiver(this);

    /**
     * Static accessors that read or change private state of the given runtime. The setters return
     * the value they stored.
     */
    public static int getActiveTaskCount(VelneliaRuntime runtime) {
        return runtime.activeTaskCount;
    }

    public static UserItem setUserItem(VelneliaRuntime runtime, UserItem userItem) {
        runtime.userItem = userItem;
        return userItem;
    }

    public static AtomicBoolean getForegroundFlag(VelneliaRuntime runtime) {
        return runtime.foregroundFlag;
    }

    public static void refreshForegroundState(VelneliaRuntime runtime) {
        runtime.updateForegroundState();
    }

    public static boolean setPendingExit(VelneliaRuntime runtime, boolean pendingExit) {
        runtime.pendingExit = pendingExit;
        return pendingExit;
    }

    public static void dispatchBackground(VelneliaRuntime runtime) {
        runtime.handleBackground();
    }

    public static void dispatchForeground(VelneliaRuntime runtime) {
        runtime.handleForeground();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MobileQQ qq = getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mqq.intent.action.ACCOUNT_CHANGED");
        filter.addAction("mqq.intent.action.LOGOUT");
        filter.addAction("mqq.intent.action.EXIT_" + getApplication().getPackageName());
        filter.addAction("enter_file_assit");
        filter.addAction("exit_file_assit");
        filter.addAction("com.tencent.plugin.state.change");
        qq.registerReceiver(accountReceiver, filter);
        // Bounded at 64. A ThreadPoolExecutor only adds threads beyond the core size once this
        // queue is full, and at the maximum size DiscardOldestPolicy drops the oldest queued image
        // task to make room.
        taskQueue = new LinkedBlockingQueue<Runnable>(64);
        URLDrawable.DEBUG = false;
        File cacheDir = ThumbnailUtils.getCacheDir(qq);
        VelneliaDrawableParams drawableParams = new VelneliaDrawableParams(this, qq, cacheDir);
        drawableParams.mURLDrawableExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 4L, TimeUnit.SECONDS, taskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        URLDrawable.init(qq, drawableParams);
        // The result arrives through onPluginInterfaceLoaded, because this runtime is passed as
        // the listener.
        PluginInterfaceHelper.getPluginInterface(getApplication(), this);
        backgroundHandler = new VelneliaMessageHandler(this, null);
    }

    @Override
    public void onRunningBackground() {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup: plugin on background.");
        foregroundFlag.set(false);
        updateForegroundState();
        super.onRunningBackground();
    }

    @Override
    public void onRunningForeground() {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup: plugin on forground.");
        foregroundFlag.set(true);
        updateForegroundState();
        super.onRunningForeground();
    }

    /**
     * 获取与APP通信的接口
     */
    public PluginInterface getPluginInterface() {
        return pluginInterface;
    }

    /**
     * 用于结束微云插件进程
     *
     * @param killIfIdle  为true时，有正在执行的任务或插件在前台则不退出
     * @param killDelayMs 等待多久结束进程
     */
    public void exitProcess(boolean killIfIdle, int killDelayMs) {
        // When killIfIdle is false the process always exits. When it is true, exit happens only
        // with no active tasks and the plug-in foreground flag false; for example, 2 running tasks
        // make the call return without doing anything.
        if ((!killIfIdle || activeTaskCount <= 0) && (!killIfIdle || !foregroundFlag.get())) {
            // The host is told state 0 before the process dies, and for a delayed exit this
            // happens before the wait starts.
            notifyState(0);
            QLog.e("VelneliaRuntime", 1, "exitProcess call,destroy()");
            if (killDelayMs <= 0) {
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                new Thread(new KillProcessTask(this, killDelayMs, killIfIdle)).start();
            }
        }
    }

    /**
     * 通知应用状态
     *
     * @param state 应用状态
     */
    public void notifyState(int state) {
        Bundle param = new Bundle();
        param.putInt("param_state", state);
        transferToHost("velnelia.notify_state", param);
    }

    private void transferToHost(String cmd, Bundle param) {
        PluginInterface pi = getPluginInterface();
        // No-op before the interface is loaded; any exception from the host call is logged and
        // swallowed.
        if (pi != null) {
            try {
                pi.transfer(cmd, param);
            } catch (Exception e) {
                QLog.e("VelneliaRuntime", 1, "AlbumBackup:" + cmd + " exception.", e);
            }
        }
    }

    @Override
    public void onPluginInterfaceLoaded(PluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    private void handleForeground() {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup:APP Running on foreground.");
        foreground = true;
        // Cancels the delayed message 1 that handleBackground scheduled.
        backgroundHandler.removeMessages(1);
    }

    private void handleBackground() {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup: APP Running on background, will kill plugin in 10 min.");
        foreground = false;
        // Removing first keeps repeated background events from stacking. The new message fires
        // 600000 ms, which is 10 minutes, after the latest event.
        backgroundHandler.removeMessages(1);
        backgroundHandler.sendEmptyMessageDelayed(1, 600000L);
    }

    public void onAppForeground() {
        handleForeground();
    }

    public void onAppBackground() {
        handleBackground();
    }

    private void updateForegroundState() {
        // This flag follows the whole app as seen by GesturePWDUtils, while foregroundFlag follows
        // the plug-in's own lifecycle callbacks.
        foreground = GesturePWDUtils.isAppOnForeground(getApplication());

    }

    public String getHostAccount() {
        return BaseApplicationImpl.getApplication().getRuntime().getAccount();
    }

    /**
     * Created lazily on the first call; the lock makes every caller share one pool.
     */
    public synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool("WorkThread", 8);
        }
        return threadPool;
    }

    /**
     * 请求用户信息
     */
    public void fetchUserInfo(UserInfoFetcher listener) {
        WeiyunLiteGlobal.getInstance().getCommandManager().fetchUserInfo(new UserInfoCallback(this, listener));
    }

    public UserItem getUserItem() {
        return userItem;
    }

    public boolean isVelneliaVip() {
        // With no user info fetched yet, both VIP checks report false.
        return userItem == null ? false : userItem.velneliaVip;
    }

    public boolean isVelneliaSuperVip() {
        return userItem == null ? false : userItem.velneliaSuperVip;
    }

    /**
     * The album backup's current state id (1 and up; 0 is the exit), passed on to the host.
     */
    public void setBackupState(int stateId) {
        notifyState(stateId);
    }

    /**
     * The backup prompt (backup cannot run) has no view in the plug-in process; it is passed on to the host.
     */
    public void setPromptVisible(boolean visible, int promptType) {
        // visible and promptType travel to the host as "param_visible" and "param_prompt_type".
        Bundle param = new Bundle();
        param.putBoolean("param_visible", visible);
        param.putInt("param_prompt_type", promptType);
        transferToHost("velnelia.show_prompt", param);
    }

    /**
     * Re-reads the state the runtime keeps from the host, after a status report.
     */
    public void refresh() {
        updateForegroundState();
    }

    public static interface UserInfoFetcher {
        public abstract void onFetched();
    }
}
