/*
 * Base fragment for content screens that hands edit-mode state and item checking to a title-bar
 * callback, and hides the operation bar through a container. Both are set through setters after
 * construction. Editing queries throw until the callback is set, and hiding the bar fails until
 * the container is set. Back-key handling leaves edit mode first and reports that the key was
 * consumed. The post helpers queue messages on a handler that delivers them back to this fragment
 * as its callback.
 */
package com.velnelia.plugin.cloudalbum.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.OperationBarLayout.BottomBarCallBack;
import com.velnelia.plugin.cloudalbum.operate.OperationBarContainer;
import com.velnelia.plugin.cloudalbum.operate.TitleBarEditStateCallBack;

import java.util.List;

/**
 * 
 * 图片编辑模式基类，
 * 
 * 
 */
public abstract class ContentFragment extends BaseFragment implements BottomBarCallBack {

    /**
     * Created in the constructor with this fragment as its callback, so it runs on the looper of
     * the thread that constructs the fragment.
     */
    private Handler handler;

    public void setTitleBarEditStateCallBack(TitleBarEditStateCallBack titleBarEditStateCallBack) {
        this.titleBarEditStateCallBack = titleBarEditStateCallBack;
    }

    public void setOperationBarContainer(OperationBarContainer operationBarContainer) {
        this.operationBarContainer = operationBarContainer;
    }

    public ContentFragment() {
        handler = new Handler(this);
    }

    private TitleBarEditStateCallBack titleBarEditStateCallBack;
    private OperationBarContainer operationBarContainer;

    public abstract void setItems(List items, boolean needRefresh);

    public abstract void refreshData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns null, so the fragment has no view of its own unless a subclass overrides this.
        return null;
    }

    public void onSetup() {
    }

    /**
     * Only the back key does anything: it hides the bottom bar, which needs the container to be
     * set first.
     */
    public void handleBackKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideBottomBar();
                break;

            default:
                break;
        }
    }

    public boolean isEditing() {
        // Edit state lives only in the callback, so any editing query made before
        // setTitleBarEditStateCallBack throws.
        if (titleBarEditStateCallBack == null)
            throw new NullPointerException();

        return titleBarEditStateCallBack.isEditing();
    }

    public void enterEditMode() {
        // Checks the state first, so calling this while already editing does nothing; like
        // isEditing, it throws when no callback is set.
        if (!isEditing()) {
            if (titleBarEditStateCallBack != null)
                titleBarEditStateCallBack.enterEditMode();
        }
    }

    public void exitEditMode() {
        if (isEditing()) {
            if (titleBarEditStateCallBack != null)
                titleBarEditStateCallBack.exitEditMode();
        }

    }

    public void setItemChecked(int position, boolean isChecked) {
        if (titleBarEditStateCallBack != null)
            titleBarEditStateCallBack.setItemChecked(position, isChecked);
    }

    public synchronized boolean isEditingNow() {
        return isEditing();
    }

    public synchronized boolean isNotEditing() {
        return !isEditing();
    }

    public boolean isNotBusy() {
        return !isBusy();
    }

    public void hideBottomBar() {
        operationBarContainer.hideBar();
    }

    public void setAllChecked(boolean checked) {
        if (titleBarEditStateCallBack != null)
            titleBarEditStateCallBack.setAllChecked(checked);
    }

    @Override
    public void onBottomBarClick() {
        BaseFragmentActivity bfa = getFragmentActivity();
        if (bfa != null) {
            bfa.handleBottomBarClick();
        }
    }

    /**
     * Null when the fragment is detached or its host is another activity type, which is why
     * onBottomBarClick checks before calling.
     */
    public BaseFragmentActivity getFragmentActivity() {
        Activity myActivity = getActivity();
        return myActivity instanceof BaseFragmentActivity ? (BaseFragmentActivity) myActivity
                : null;
    }

    /**
     * Returns true only for back while editing, after leaving edit mode; back outside edit mode
     * returns false, so the caller can handle the key itself.
     */
    public boolean handleKeyDown(int i, KeyEvent keyEvent) {
        boolean terminate = false;

        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                // Checks the callback directly, so a missing callback gives false here instead of
                // the exception isEditing throws.
                if (titleBarEditStateCallBack != null && titleBarEditStateCallBack.isEditing()) {
                    terminate = true;
                    exitEditMode();
                }
                break;
            default:
                break;
        }
        return terminate;
    }

    /**
     * Each post helper returns the Handler result, which is false when the message could not be
     * queued.
     */
    public boolean postEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean postEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean postMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean postMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Removes queued messages with this what code, including delayed ones not yet delivered.
     */
    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }
}
