/*
 * Base activity for the plugin's screens. It wraps each subclass layout in a shared title
 * container and forwards lifecycle calls to a ViewFragmentManager. It also owns a Handler that
 * uses the activity itself as callback. User info drives the tips bar: if none is cached at create
 * time, message 711 is sent after 500 ms, which calls fetchUserInfo. The reply comes through
 * onFetched, which sends 712, and 712 refreshes the bar. The class also manages a delayed progress
 * dialog and one reusable custom dialog.
 */
package com.velnelia.plugin.cloudalbum.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.theme.ThemeUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.utils.QQCustomDialogWtihInput;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.widget.TipsBar;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;
import com.velnelia.plugin.app.VelneliaInterface;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.AlbumBackupPlugin;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.dialog.OperationBarLayout;
import com.velnelia.plugin.cloudalbum.fragment.ViewFragmentManager;

import cooperation.plugin.PluginIphoneTitleBarActivity;

import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.OpenVipClickListener;
import unnamed.ShowDialogTask;

public class BaseFragmentActivity extends PluginIphoneTitleBarActivity
		implements Handler.Callback, VelneliaRuntime.UserInfoFetcher {
	
	/**
	 * Content area inside the wrapper layout that receives the subclass layout; it is assigned in
	 * setContentView.
	 */
	protected RelativeLayout rootLayout;
	
	public QQCustomDialog customDialog;
	// 因为要控制取消的时机，所有维持一个ProgressDialog的引用
	private ProgressDialog progressDialog;
	/**
	 * These static accessors let code outside the class read and replace the private
	 * progressDialog; setProgressDialog returns the dialog it stored.
	 */
	public static ProgressDialog getProgressDialog(BaseFragmentActivity activity) {
		return activity.progressDialog;
	}

	public static ProgressDialog setProgressDialog(BaseFragmentActivity activity, ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
		return progressDialog;
	}
	
	/**
	 * With the activity as its Handler.Callback, every message sent here, delayed ones included,
	 * reaches handleMessage on the thread that built the activity.
	 */
	protected Handler handler = new Handler(this);
	protected TipsBar tipsBar;
	protected ViewFragmentManager fragmentManager;
	protected OperationBarLayout operationBar;
	/**
	 * Holds the most recently posted ShowDialogTask so cancelDelayedTask can remove it before it
	 * runs.
	 */
	private Runnable delayedTask;
	protected VelneliaInterface velneliaInterface;
	protected SystemBarCompact systemBarCompact;
	
	/**
	 * Code 712, sent by onFetched and handled by refreshTipsBar; 711 is the separate request to
	 * fetch user info.
	 */
	public final int refreshTipsMessage = 712;
	
	/**
	 * setContentView must run before initTipsBar and initOperationBar look up their views by id,
	 * and fragmentManager must exist before onStart dispatches to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130906731);
		checkAlbumBackup();
		initTipsBar();
		initOperationBar();
		fragmentManager = new ViewFragmentManager(this);
		fragmentManager.setSavedState(savedInstanceState);
	}
	
	/**
	 * Inflates a wrapper layout, then inflates the requested layout with the wrapper used only for
	 * layout params (not attached). It then adds that layout to the wrapper's content area below
	 * ivTitleName, so subclass content sits under the shared title.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// 使用一个父容器，将layoutResID放到父容器中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View top_bar = inflater.inflate(2130903344, null);
		View view = inflater.inflate(layoutResID, (ViewGroup) top_bar, false);
		rootLayout = (RelativeLayout) top_bar.findViewById(R.id.content);
		// Fitting system windows only on immersive-capable devices keeps content out from under
		// the translucent status bar that onResume sets.
		if (ImmersiveUtils.isSupporImmersive() == 1) {
			rootLayout.setFitsSystemWindows(true);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.ivTitleName);
		rootLayout.addView(view, params);
		d(rootLayout);
		b = getResources().getDisplayMetrics().density;
		a(getIntent());
	}
	
	/**
	 * Starts the backup plugin first. With no cached user item, it schedules 711 after 500 ms,
	 * which leads to fetchUserInfo and then, through onFetched, to a tips-bar refresh.
	 */
	private void checkAlbumBackup() {
		AlbumBackupPlugin.getInstance().startBackup();
		if (getVelneliaRuntime().getUserItem() == null) {
			getHandler().sendEmptyMessageDelayed(711,
					500);
		}
	}


	private void initTipsBar() {
		tipsBar = (TipsBar) findViewById(R.id.tips_bar);
		tipsBar.setBarType(2);
		tipsBar.a().setVisibility(View.VISIBLE);
		tipsBar.setEnabled(false);
		tipsBar.a().setOnClickListener(new OpenVipClickListener(this));
		// Without user info the VIP state is unknown, so the bar stays hidden until
		// onFetched triggers a refresh.
		if (getVelneliaRuntime().getUserItem() != null) {
			refreshTipsBar();
		} else {
			tipsBar.setVisibility(View.GONE);
		}
	}
	
	private void initOperationBar() {
		operationBar = (OperationBarLayout) findViewById(R.id.bottom_bar);
		operationBar.setVisibility(View.GONE);
	}
	
	/**
	 * When u is set on an immersive-capable device, the status bar is made translucent and tinted;
	 * default or DIY themes get a drawable, other themes none. fragmentManager gets dispatchStart
	 * here just as it does in onStart and IOnResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (u) {
			if (ImmersiveUtils.isSupporImmersive() == 1) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        		int	statusColor = getResources().getColor(2131559972);
        		this.systemBarCompact = new SystemBarCompact(this, true, statusColor);
        		if (ThemeUtil.isDefaultOrDIYTheme(false)) {
        			this.systemBarCompact.setStatusDrawable(getResources().getDrawable(2130844329));
        		} else {
        			this.systemBarCompact.setStatusDrawable(null);
        		}
        		this.systemBarCompact.init();
			}
		}
		fragmentManager.dispatchStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		fragmentManager.dispatchPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		fragmentManager.dispatchStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		fragmentManager.dispatchStop();
	}

	@Override
	public void IOnResume() {
		super.IOnResume();
		fragmentManager.dispatchStart();
	}

	/**
	 * Both dialogs are dismissed so they do not outlive the activity window; the fragments are
	 * destroyed after that.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(customDialog != null){
			customDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		fragmentManager.dispatchDestroy();
	}


	/**
	 * Runs the parent's a and then hides f; the overload below does the same.
	 */
	@Override
	protected void a(int resources, View.OnClickListener listener) {
		super.a(resources, listener);
		f.setVisibility(View.GONE);
	}

	@Override
	protected void a(CharSequence myTitle, View.OnClickListener listener) {
		super.a(myTitle, listener);
		f.setVisibility(View.GONE);
	}

	/**
	 * Shows f with the given image and hides j. A null listener leaves whatever listener f already
	 * had.
	 */
	public void setRightImageButton(int id,
			View.OnClickListener onClickListener) {
		f.setImageResource(id);
		f.setVisibility(View.VISIBLE);
		j.setVisibility(View.GONE);
		if (onClickListener != null) {
			f.setOnClickListener(onClickListener);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendDelayedMessage(int messageId, long delayMillis) {
		handler.sendEmptyMessageDelayed(messageId, delayMillis);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 711 re-fetches user info, and the reply arrives through onFetched. Every message
		// is reported as handled, including unknown codes.
		if (msg.what == 711) {
			getVelneliaRuntime().fetchUserInfo(this);
		} else if (msg.what == refreshTipsMessage)
		{
			refreshTipsBar();
		}
		return true;
	}

	/**
	 * Request code 21 schedules the same delayed 711 user-info fetch as checkAlbumBackup, before
	 * the parent handles the result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 21) {
			sendDelayedMessage(711, 500);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Super VIP is tested first, so a user reported as both gets the super-VIP text. The two VIP
	 * tiers share one button text and non-VIP users get another. The bar is made visible in every
	 * case.
	 */
	public void refreshTipsBar() {
		if (getVelneliaRuntime().isVelneliaSuperVip()) {
			tipsBar.setTipsIcon(getResources().getDrawable(2130847936));
			tipsBar.setTipsText(getString(2131505211));
			tipsBar.setButtonText(getString(2131502623));
		} else if (getVelneliaRuntime().isVelneliaVip()) {
			tipsBar.setTipsIcon(getResources().getDrawable(2130847941));
			tipsBar.setTipsText(getString(2131505210));
			tipsBar.setButtonText(getString(2131502623));
		} else {
			tipsBar.setTipsIcon(getResources().getDrawable(2130847941));
			tipsBar.setTipsText(getString(2131505209));
			tipsBar.setButtonText(getString(2131502395));
		}
		tipsBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null or empty text resets the whole bar. Otherwise custom text appears only for non-VIP
	 * users, VIP tiers keep their fixed texts, and neither the icon nor the visibility changes.
	 */
	public void updateTipsText(String text) {
		if (text == null || text.equals("")) {
			refreshTipsBar();
		} else {
			if (getVelneliaRuntime().isVelneliaSuperVip()) {
				tipsBar.setTipsText(getString(2131505211));
				tipsBar.setButtonText(getString(2131502623));
			} else if (getVelneliaRuntime().isVelneliaVip()) {
				tipsBar.setTipsText(getString(2131505210));
				tipsBar.setButtonText(getString(2131502623));
			} else {
				tipsBar.setTipsText(text);
			}
		}
	}

	/**
	 * Skips the toast when getActivity() is null or finishing, so late callbacks show nothing for
	 * a closing screen.
	 */
	public void showToast(String text) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) return;
		QQToast.a(activity, text, Toast.LENGTH_SHORT).a();
	}

	/**
	 * Even with zero delay the task goes through the handler, so the dialog appears on a later
	 * loop pass, not inside this call.
	 */
	public void showProgressDialog(int messageId) {
		postDelayedTask(messageId, 0, true);
	}

	/**
	 * The task is stored before posting so cancelDelayedTask can remove it; a second call replaces
	 * the stored reference.
	 */
	public void postDelayedTask(int messageId, long delayMillis, boolean cancelable) {
		delayedTask = new ShowDialogTask(this, messageId, cancelable);
		getHandler().postDelayed(delayedTask, delayMillis);
	}

	/**
	 * Removes a pending dialog task so it never shows, and dismisses and forgets a dialog already
	 * on screen; with nothing pending or shown it does nothing.
	 */
	public void cancelDelayedTask() {
		if (delayedTask != null) {
			getHandler().removeCallbacks(delayedTask);
			delayedTask = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * @return the {@link VelneliaRuntime}
	 */
	public VelneliaRuntime getVelneliaRuntime() {
		return (VelneliaRuntime) VelneliaRuntime.getRuntime();
	}
	
	/**
	 * An IndexOutOfBoundsException thrown during dispatch is swallowed, and the event is then
	 * reported as not consumed (false).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {

        }
        return ret;	
    }
	
	/**
	 * Does nothing while a custom dialog is already showing, so repeated requests do not stack;
	 * buildAndShowDialog, by contrast, replaces a showing dialog.
	 */
	public void showCustomDialog(boolean titleFlag, String title, boolean msgFlag, String msg, 
			boolean inputFlag, String inputText, String inputHint, boolean checkBoxFlag, String checkBoxText,
			String positiveButtonText, String negativeButtonText, OnWyDialogClick onDialogClick) {
		if (customDialog == null || !customDialog.isShowing()) {
			buildAndShowDialog(titleFlag, title, msgFlag, msg, 
					inputFlag, inputText, inputHint, checkBoxFlag, checkBoxText,
					positiveButtonText, negativeButtonText, onDialogClick);
		}
	}
	
	/**
	 * The input flag picks the dialog class and layout, and title and message views are hidden
	 * when their flags are false. Empty button texts fall back to string resources, and both
	 * buttons reach onDialogClick through listener wrappers.
	 */
	public void buildAndShowDialog(boolean titleFlag, String title, boolean msgFlag, String msg, 
			boolean inputFlag, String inputText, String inputHint, boolean checkBoxFlag, String checkBoxText, 
			String positiveButtonText, String negativeButtonText, OnWyDialogClick onDialogClick) {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
		QQCustomDialogWtihInput dialogWithInput;
		QQCustomDialog dialog;
		if (inputFlag) {
			dialogWithInput = new QQCustomDialogWtihInput(this,
					2131624555);
			dialogWithInput.setContentView(2130903382);
			dialogWithInput.a(inputText);
			dialogWithInput.a().setHint(inputHint);
			customDialog = dialogWithInput;
		} else {
			dialog = new QQCustomDialog(this, 2131624555);
			dialog.setContentView(2130903370);
			customDialog = dialog;
		}
		if (titleFlag) {
			customDialog.setTitle(title);
		} else {
			customDialog.getTitleTextView().setVisibility(View.GONE);
		}
		if (msgFlag) {
			customDialog.setMessage(msg);
		} else {
			customDialog.getMessageTextView().setVisibility(View.GONE);
		}
		if (checkBoxFlag) {
			customDialog.setCheckBox(checkBoxText, null);
		}
		if (TextUtils.isEmpty(negativeButtonText))
			negativeButtonText = getString(2131498422);
		if (TextUtils.isEmpty(positiveButtonText))
			positiveButtonText = getString(2131497739);
		customDialog.setNegativeButton(negativeButtonText, new DialogCancelListener(this, onDialogClick));
		customDialog.setPositiveButton(positiveButtonText, new DialogConfirmListener(this, onDialogClick));
		customDialog.setCancelable(true); // true means dialog could be cancelled by back key
		customDialog.setCanceledOnTouchOutside(false); // true means dialog could be cancelled when click outside the dialog
		customDialog.show();

	}

	
	/**
	 * Built on the first call and reused after that; synchronized so two first calls cannot create
	 * two instances.
	 */
	public synchronized VelneliaInterface getVelneliaInterface() {
		if (velneliaInterface == null) {
			velneliaInterface = new VelneliaInterface(BaseApplicationImpl.getApplication(), "velnelia");
		}
		return velneliaInterface;
	}
	
	/**
	 * Sends 712 instead of refreshing directly, so the refresh runs on the handler's thread
	 * whatever thread delivers the reply.
	 */
	@Override
	public void onFetched() {
		handler.sendEmptyMessage(refreshTipsMessage);
	}
}
