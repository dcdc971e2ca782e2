/*
 * Base fragment that owns a TaskPresenter for its lifecycle and turns presenter events into
 * messages on its own Handler, which updates the speed tips and a boost countdown. The presenter
 * is created and subscribed in onCreate, asked to reload in onResume and destroyed in onDestroy.
 * Messages pass through handleMessage, which drops them once the host activity is gone or
 * finishing, and then through dispatchMessage. dispatchMessage handles the tip and countdown codes
 * and forwards every code except the tip code to the host BaseFragmentActivity. The listener
 * callbacks are empty defaults for subclasses.
 */
package com.velnelia.plugin.cloudalbum.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.ViewFragment;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

public class WyBaseFragment
        extends ViewFragment
        implements Handler.Callback, TaskPresenter.TaskChangeListener {

    public TaskPresenter presenter;
    private String pendingToastText;

    /**
     * These codes are final with constant initializers, which makes them compile-time constants
     * and lets dispatchMessage use them as switch labels. Codes it does not handle still reach the
     * activity.
     */
    protected final int msgTaskChanged = 110;

    protected final int msgUploadProgress = 111;

    protected final int msgDownloadProgress = 112;
    protected final int msgToastShow = 800;
    protected final int msgCountdown = 801;

    /**
     * The one-argument constructor binds this handler to the Looper of the thread that creates the
     * fragment, and it routes every message to handleMessage below.
     */
    private Handler handler = new Handler(this);

    public BaseApplicationImpl getApplication() {
        return BaseApplicationImpl.getApplication();
    }

    public VelneliaRuntime getVelneliaRuntime() {
        return (VelneliaRuntime) VelneliaRuntime.getRuntime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createTaskPresenter(getApplication());
        presenter.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // This runs on each resume, so the task list is reloaded every time the fragment
            // returns to the foreground.
            presenter.reloadTasks();
        }
    }

    /**
     * Subclasses can override this hook. onCreate calls it once and subscribes the fragment to the
     * presenter it returns.
     */
    public TaskPresenter createTaskPresenter(Context context) {
        return TaskPresenter.create(BaseApplicationImpl.getContext(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            // Clearing the field lets the null checks in onResume and onDestroy see that the
            // presenter has been destroyed.
            presenter = null;
        }
    }

    public void dispatchMessage(Message msg) {
        if (isActive()) {
            switch (msg.what) {
                case msgToastShow:
                    // This drops tip messages still queued behind this one. When several speed
                    // updates arrive within their 500 ms delay, only the first to fall due is
                    // shown.
                    getHandler().removeMessages(msgToastShow);
                    String text = (String) msg.obj;
                    // While jobs are active, a blank text reuses the last non-blank one and a
                    // non-blank text replaces it. For example, a null after "1 MB/s" shows "1
                    // MB/s" again. The text is then formatted through getFormattedString and set
                    // on the activity's tips bar.
                    if (presenter.hasActiveJobs()) {
                        if (text == null || (text.trim().equals(""))) {
                            text = pendingToastText;
                        } else {
                            pendingToastText = text;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            text = getFormattedString(2131505205, new Object[]{text});
                            getBaseFragmentActivity().updateTipsText(text);
                        }
                        // Both branches return, so tip messages are not forwarded to the activity.
                        return;
                    } else {
                        // With no active jobs, the activity rebuilds its tips bar instead of
                        // showing speed text.
                        getBaseFragmentActivity().refreshTipsBar();
                        return;
                    }
                case msgCountdown:
                    //倒计时关闭
                    if (presenter.getBoostRemainingSeconds() <= 0) {
                        presenter.cancelBoost();
                        onCountdownTick(presenter.canUseCoupon(), false, presenter.getBoostRemainingSeconds());
                        getHandler().removeMessages(msgCountdown);
                    } else {
                        onCountdownTick(presenter.canUseCoupon(), true, presenter.getBoostRemainingSeconds());
                        // Removing before resending keeps a single pending tick, even if
                        // onBoostChanged started another one meanwhile.
                        getHandler().removeMessages(msgCountdown);
                        getHandler().sendEmptyMessageDelayed(msgCountdown, 1 * 1000);
                    }
                    break;
            }
            // Countdown messages and all other codes reach the activity after any local handling.
            getBaseFragmentActivity().handleMessage(msg);
        }
    }

    /**
     * This hook for subclasses is called on each countdown tick with the coupon state, whether the
     * boost is still running and the seconds left.
     */
    public void onCountdownTick(boolean canUse, boolean isEnabled, long remained) {
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The message is sent at once to this fragment's handler, so it passes the same finishing
     * check and dispatch as internal messages.
     */
    public void postMessage(int what, Object val) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = val;
        handler.sendMessage(msg);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Activity activity = getHostActivity();
        if (null != activity && !activity.isFinishing()) {
            dispatchMessage(msg);
        }
        // Returning true tells Handler the message is handled, so Handler's own handleMessage is
        // skipped. Messages that arrive after the activity finishes are dropped.
        return true;
    }

    public void showToast(int resid) {
        Activity activity = getHostActivity();
        if (null != activity && !activity.isFinishing()) {
            QQToast.a(activity, resid, 0).a();
        }
    }

    public void showToastText(String text) {
        // Null, empty or whitespace-only text shows nothing.
        if (text != null && !(text.trim().equals(""))) {
            Activity activity = getHostActivity();
            if (null != activity && !activity.isFinishing()) {
                QQToast.a(activity, text, 0).a();
            }
        }
    }

    public boolean isNetworkAvailable() {
        return checkNetworkAndNotify(true);
    }

    /**
     * With notify false the check is silent. isNetworkAvailable always passes true, so it shows
     * the toast.
     */
    public boolean checkNetworkAndNotify(boolean notify) {
        if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
            if (notify) {
                showToast(2131505212);
            }
            return false;
        }
        return true;
    }

    /**
     * This returns null when there is no host activity or the host is another Activity type.
     */
    public BaseFragmentActivity getBaseFragmentActivity() {
        Activity act = getHostActivity();
        if (act instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) act;
        }
        return null;
    }

    public void showPage(int viewID, boolean force) {
        showPageWithDelay(viewID, 0L, force);
    }

    /**
     * Nothing happens when the host is not a BaseFragmentActivity or is finishing. Otherwise the
     * delay and the force flag pass unchanged to postDelayedTask.
     */
    public void showPageWithDelay(int viewID, long delay, boolean force) {
        BaseFragmentActivity activity = getBaseFragmentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.postDelayedTask(viewID, delay, force);
        }
    }

    /**
     * This cancels what showPageWithDelay scheduled, through the activity's cancelDelayedTask.
     */
    public void dismissProgress() {
        BaseFragmentActivity fragmentActivity = getBaseFragmentActivity();
        if (fragmentActivity != null) {
            fragmentActivity.cancelDelayedTask();
        }
    }

    /**
     * Active means only "not detached". handleMessage separately requires a host activity that is
     * not finishing.
     */
    public boolean isActive() {
        return !isDetached();
    }

    /**
     * These are empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onTaskChanged(TaskBean task, boolean isTransferChanged) {

    }

    @Override
    public void onTaskUpdated(TaskBean task) {

    }

    @Override
    public void onTasksLoaded() {

    }

    @Override
    public void onTaskListUpdated() {

    }

    @Override
    public void onSpeedChanged(String info) {
        Message msg = Message.obtain();
        msg.what = msgToastShow;
        msg.obj = info;
        // Speed info waits 500 ms before it becomes a tip message. See the msgToastShow branch for
        // how bursts collapse.
        getHandler().sendMessageDelayed(msg, 500);
    }

    @Override
    public void onBoostChanged() {
        // This restarts the countdown: any pending tick is dropped, and the first new tick arrives
        // one second later.
        getHandler().removeMessages(msgCountdown);
        getHandler().sendEmptyMessageDelayed(msgCountdown, 1 * 1000);
    }
}
