/*
 * Gives fragments a shared base in which postMessage queues messages on the fragment's own Handler
 * and passes them to the host BaseFragmentActivity. The toast, network and progress helpers all
 * act through the current host activity. The toast and progress helpers do nothing when that
 * activity is missing.
 */
package com.velnelia.plugin.cloudalbum.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.fragment.ViewFragment;

public class BaseFragment extends ViewFragment implements Handler.Callback {
    /**
     * The constructor builds this with the fragment as its callback, so it uses the constructing
     * thread's Looper and every message reaches handleMessage below.
     */
    private Handler handler;

    public BaseApplicationImpl getApplicationImpl() {
        return BaseApplicationImpl.getApplication();
    }

    public VelneliaRuntime getRuntime() {
        return (VelneliaRuntime) VelneliaRuntime.getRuntime();
    }

    public BaseFragment() {
        this.handler = new Handler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override // java.lang.Object
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void dispatchMessage(Message msg) {
        // Forwards to the host activity; dropped when getFragmentActivity returns null (the host
        // is not a BaseFragmentActivity or the fragment is detached).
        BaseFragmentActivity activity = getFragmentActivity();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Queues instead of handling at once, so delivery comes on a later Looper turn; postMessage(3,
     * data) reaches the host as what 3 with obj data.
     */
    public void postMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        dispatchMessage(msg);
        return true;
    }

    public void showToast(int resId) {
        Activity activity = getActivity();
        // Skipped when detached or finishing, so a closing screen shows no toast.
        if (activity != null && !activity.isFinishing()) {
            QQToast toast = QQToast.a(activity, resId, 0);
            toast.a();
        }
    }

    public void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            QQToast toast = QQToast.a(activity, text, 0);
            toast.a();
        }
    }

    public boolean checkNetwork() {
        return isNetworkConnected(true);
    }

    public boolean isNetworkConnected(boolean showTips) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            return true;
        }
        // The tip is shown only when showTips is set, which checkNetwork always does; false is
        // returned either way.
        if (showTips) {
            showToast(R.string.transfer_net_fail_tip);
            return false;
        }
        return false;
    }

    public BaseFragmentActivity getFragmentActivity() {
        Activity lastActivity = getActivity();
        // Any other host type yields null, which the message and progress helpers treat as nothing
        // to do.
        if (lastActivity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) lastActivity;
        }
        return null;
    }

    public void showProgress(int msgId, boolean cancelable) {
        // A delay of 0 starts the progress task without waiting.
        showProgress(msgId, 0L, cancelable);
    }

    public void showProgress(int msgId, long delay, boolean cancelable) {
        BaseFragmentActivity activity = getFragmentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.postTaskDelayed(msgId, delay, cancelable);
        }
    }

    public void dismissProgress() {
        BaseFragmentActivity activity = getFragmentActivity();
        // Unlike showProgress, there is no isFinishing check, so a pending task is still cancelled
        // while the host closes.
        if (activity != null) {
            activity.cancelPendingTask();
        }
    }
}
