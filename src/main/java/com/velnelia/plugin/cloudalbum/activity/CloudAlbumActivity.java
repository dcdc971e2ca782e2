/*
 * Album screen that adds CloudAlbumFragment under a password-verify overlay and switches between
 * browsing and edit mode. On create it uses network state and a stored has-password flag to pick a
 * path: it drops the overlay through message 10001, or it shows loading and queries with one of
 * two callbacks. sendPwdStateMessage maps the flag to 10001 or 10003. Edit mode, selection count
 * and showCountBadge all feed refreshTitleBar, which must run again after any of them changes.
 * Photos chosen in the picker come back under request code 2 and go to the fragment for upload.
 */
package com.velnelia.plugin.cloudalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.photo.AlbumListActivity;
import com.tencent.mobileqq.filemanager.util.FMToastUtil;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.dialog.VerifyWyPwdView;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.IWeiyunCallback;
import cooperation.weiyun.sdk.api.WeiyunApi;
import cooperation.weiyun.utils.PreferenceUtils;

import java.util.ArrayList;

import unnamed.AlbumOptionListener;
import unnamed.ExitEditModeListener;
import unnamed.PwdQueryCallback;
import unnamed.PwdQueryFallbackCallback;
import unnamed.PwdVerifyCallback;
import unnamed.TitleLeftClickListener;
import unnamed.VerifyClickListener;

public class CloudAlbumActivity<T extends FileItem> extends BaseFragmentActivity {
    /**
     * Edit mode shows the selection title and the operation bar; selectMode only chooses between
     * e() and f() in refreshTitleBar.
     */
    public boolean inEditMode;
    public boolean selectMode;
    /**
     * Count shown in the edit-mode title; exitEditMode resets it to 0.
     */
    public int selectedCount;
    public CloudAlbumFragment albumFragment;
    private VerifyWyPwdView pwdVerifyView;
    private RelativeLayout verifyContainer;
    /**
     * Loaded from preferences for the current account in initCallbacks. It decides whether an
     * offline start skips verification and which message sendPwdStateMessage sends.
     */
    private boolean hasPassword;
    private IWeiyunCallback<WeiyunPB.PwdQueryMsgRsp> pwdQueryCallback;
    private IWeiyunCallback<WeiyunPB.PwdQueryMsgRsp> pwdQueryFallbackCallback;
    private IWeiyunCallback<WeiyunPB.PwdVerifyMsgRsp> pwdVerifyCallback;
    /**
     * Default source, replaced by the velnelia_backup_source intent extra when one is present.
     */
    public String velneliaBackupSource = "source_qfile_assistant";
    /**
     * Stays false until message 10001 is handled, and is set false again when an online query
     * starts. It gates the options button, the edit-exit button and the badge l.
     */
    private boolean showCountBadge = false;

    /**
     * These static accessors let code outside the class reach the private verify view and
     * callbacks, and trigger sendPwdStateMessage.
     */
    public static VerifyWyPwdView getPwdVerifyView(CloudAlbumActivity activity) {
        return activity.pwdVerifyView;
    }

    public static IWeiyunCallback getPwdVerifyCallback(CloudAlbumActivity activity) {
        return activity.pwdVerifyCallback;
    }

    public static void notifyPwdState(CloudAlbumActivity activity) {
        activity.sendPwdStateMessage();
    }

    public static IWeiyunCallback getPwdQueryFallbackCallback(CloudAlbumActivity activity) {
        return activity.pwdQueryFallbackCallback;
    }

    /**
     * The soft input mode is set before the parent builds the layout. initAlbumViews needs the
     * fragment manager and operation bar created by the parent onCreate. initCallbacks must
     * precede checkNetworkAndQueryPwd, which reads hasPassword and passes the callbacks it
     * creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(34);
        super.onCreate(savedInstanceState);
        readSourceFromIntent();
        WeiyunApi.a(getActivity());
        initAlbumViews();
        initCallbacks();
        checkNetworkAndQueryPwd();
        PreferenceUtils.a(this, getVelneliaRuntime().getHostAccount(), "pref_first_use_velnelia", "1");
        recordUsageTime(getApplicationContext(), getVelneliaRuntime().getHostAccount());
        getVelneliaRuntime().onAppForeground();
        // A missing show_select_album entry marks the first visit: the picker opens with a long
        // toast, and storing "0" keeps it from opening again.
        if (PreferenceUtils.a(this, getVelneliaRuntime().getHostAccount(), "show_select_album") == null) {
            openAlbumPicker();
            QQToast.a(this, 2131505138, Toast.LENGTH_LONG).a();
            PreferenceUtils.a(this, getVelneliaRuntime().getHostAccount(), "show_select_album", "0");
        }
    }

    private void readSourceFromIntent() {
        inEditMode = false;
        // A missing extra keeps the default source.
        if (getIntent() != null && getIntent().getStringExtra("velnelia_backup_source") != null) {
            velneliaBackupSource = getIntent().getStringExtra("velnelia_backup_source");
        }
    }

    /**
     * The fragment becomes the operation bar's callback; the verify view is added last and its
     * container stays visible until removePwdVerifyView hides it.
     */
    protected void initAlbumViews() {
        albumFragment = new CloudAlbumFragment();
        fragmentManager.addFragment(R.id.body_container, albumFragment);
        operationBar.setBottomBarCallBack(albumFragment);
        if (f != null) {
            f.setContentDescription("更多");
        }
        refreshTitleBar();
        initVerifyView();
    }

    private void initVerifyView() {
        verifyContainer = (RelativeLayout) findViewById(R.id.password_input_container);
        pwdVerifyView = new VerifyWyPwdView(getActivity());
        pwdVerifyView.setOkOnClickListener(new VerifyClickListener(this));
        verifyContainer.addView(pwdVerifyView);
        pwdVerifyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        verifyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Offline with no stored password sends 10001, dropping the overlay; offline with one shows a
     * toast and hides progress, leaving the form. Online, it clears showCountBadge, shows loading
     * and queries with pwdQueryCallback when WeiyunApi.a() is true, or with the fallback callback
     * otherwise.
     */
    private void checkNetworkAndQueryPwd() {
        if (!NetworkUtil.d(BaseApplicationImpl.getContext()) && !hasPassword) {
            getHandler().sendEmptyMessage(10001);
        } else if (!NetworkUtil.d(BaseApplicationImpl.getContext())) {
            FMToastUtil.a(BaseApplicationImpl.getContext().getString(2131498624));
            pwdVerifyView.hideProgress();
        } else {
            showCountBadge = false;
            pwdVerifyView.showLoading();
            if (WeiyunApi.a()) {
                WeiyunApi.a(pwdQueryCallback);
            } else {
                WeiyunApi.a(pwdQueryFallbackCallback);
            }
        }
    }

    private void initCallbacks() {
        hasPassword = PreferenceUtils.a(getApplicationContext(), String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()), "key_pwd_has", false);
        pwdQueryCallback = new PwdQueryCallback(this);
        pwdQueryFallbackCallback = new PwdQueryFallbackCallback(this);
        pwdVerifyCallback = new PwdVerifyCallback(this);
    }

    /**
     * No stored password sends 10001 and removes the overlay; otherwise 10003 shows the password
     * form.
     */
    private void sendPwdStateMessage() {
        if (!hasPassword) {
            getHandler().sendEmptyMessage(10001);
        } else {
            getHandler().sendEmptyMessage(10003);
        }
    }

    /**
     * Needs pwdVerifyView's window token, so removePwdVerifyView calls it before clearing that
     * field.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(pwdVerifyView.getWindowToken(), 0);
        }
    }

    /**
     * After this, pwdVerifyView is null and the container is gone.
     */
    private void removePwdVerifyView() {
        hideKeyboard();
        verifyContainer.removeAllViews();
        pwdVerifyView = null;
        verifyContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the multi-select album list (up to 100 items) from the outer host activity with
     * request code 2, passing extras that name this class and plugin; onActivityResult reads the
     * chosen paths.
     */
    private void openAlbumPicker() {
        Intent intent = new Intent();
        intent.setClass(((BasePluginActivity) getActivity()).getOutActivity(), AlbumListActivity.class);
        intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", CloudAlbumActivity.class.getName());
        intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", "com.velnelia.plugin");
        intent.putExtra("PhotoConst.IS_CALL_IN_PLUGIN", true);
        intent.putExtra("PhotoConst.PLUGIN_APK", "VelneliaPlugin.apk");
        intent.putExtra("PhotoConst.PLUGIN_NAME", getString(2131505124));
        intent.putExtra("PhotoConst.UIN", getVelneliaRuntime().getHostAccount());
        intent.putExtra("PhotoConst.IS_SINGLE_MODE", false);
        intent.putExtra("PhotoConst.MAXUM_SELECTED_NUM", 100);
        intent.putExtra("PhotoConst.IS_FROM_VELNELIA", true);
        intent.putExtra("PhotoConst.CURRENT_QUALITY_TYPE", 0);
        intent.putExtra("album_enter_directly", false);
        intent.putExtra("PhotoConst.PHOTOLIST_KEY_SHOW_MEDIA", 5);
        intent.addFlags(603979776);
        ((BasePluginActivity) getActivity()).getOutActivity().startActivityForResult(intent, 2);
    }

    /**
     * Pairs with the onAppForeground call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getVelneliaRuntime().onAppBackground();
    }

    /**
     * Writes the current time only when a value is already stored, so a missing entry stays
     * missing. An unparsable value counts as 0 and is overwritten: stored "x" gives 0 < now, so
     * now is saved. A stored time later than now is kept.
     */
    public static void recordUsageTime(Context context, String uin) {
        String s_last_usage_time = PreferenceUtils.a(context, uin, "latest_usage_time");
        if (s_last_usage_time != null) {
            long current_usage_time = System.currentTimeMillis();
            long last_usage_time = 0L;
            try {
                last_usage_time = Long.parseLong(s_last_usage_time);
            } catch (NumberFormatException e) {
                if (QLog.isColorLevel()) {
                    QLog.i("Velnelia.AlbumBackup", 2, "NumberFormatException: " + e.getMessage());
                }
            }
            if (last_usage_time < current_usage_time) {
                PreferenceUtils.a(context, uin, "latest_usage_time", String.valueOf(current_usage_time));
            }
        }
    }

    /**
     * In edit mode the title shows selectedCount and l is hidden, and the method returns before
     * refreshTaskCounts. Otherwise the album title is set, the options button appears only when
     * showCountBadge is true, and the fragment recounts its tasks.
     */
    public void refreshTitleBar() {
        int countBadgeVisibility = View.VISIBLE;
        this.i.setOnClickListener(new TitleLeftClickListener(this));
        if (selectMode) {
            e();
        } else {
            f();
        }
        if (inEditMode) {
            setTitle(getString(2131505225, selectedCount));
            if (showCountBadge) {
                // Uses the same string resource as the default negative dialog button, and is also
                // gated by showCountBadge.
                a(2131498422, new ExitEditModeListener(this));
            }
            l.setVisibility(View.GONE);
            return;
        }
        setTitle(getString(2131505180));
        if (showCountBadge) {
            setRightImageButton(2130839331, new AlbumOptionListener(this));
        }
        if (!showCountBadge) {
            countBadgeVisibility = View.GONE;
        }
        l.setVisibility(countBadgeVisibility);
        albumFragment.refreshTaskCounts();
    }

    /**
     * Refreshes only on a real change, so repeating the same value does nothing.
     */
    public void setSelectMode(boolean inSelectionMode) {
        if (this.selectMode != inSelectionMode) {
            this.selectMode = inSelectionMode;
            refreshTitleBar();
        }
    }

    /**
     * Runs only when j is non-null. Visibility first follows showCountBadge and edit mode. An
     * upload error then shows an empty badge with its own background, zero hides it, and other
     * counts are capped: 150 shows "99+" and 7 shows "7".
     */
    public void updateCountBadge(int totalCount, boolean hasUploadError) {
        if (j != null) {
            l.setVisibility(showCountBadge ? inEditMode ? View.GONE : View.VISIBLE : View.GONE);
            if (hasUploadError) {
                l.setText("");
                l.setBackgroundResource(2130846366);
            } else if (totalCount == 0) {
                l.setVisibility(View.GONE);
                l.setBackgroundResource(2130847540);
            } else {
                String text = totalCount > 99 ? "99+" : String.valueOf(totalCount);
                l.setText(text);
                l.setBackgroundResource(2130847540);
            }
        }
    }

    @Override
    public void refreshTipsBar() {
        super.refreshTipsBar();
        tipsBar.setVisibility(View.VISIBLE);
    }

    /**
     * The title is refreshed first so it shows the new count. Zero disables operation-bar buttons
     * 1 to 3, and any other count enables them.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        refreshTitleBar();
        if (selectedCount == 0) {
            operationBar.disableButton(1);
            operationBar.disableButton(2);
            operationBar.disableButton(3);
            return;
        }
        operationBar.enableButton(1);
        operationBar.enableButton(2);
        operationBar.enableButton(3);
    }

    public synchronized void enterEditMode() {
        if (!inEditMode) {
            // Entering edit mode starts the fragment's selection mode and hides the tips bar;
            // exitEditMode reverses both (the bar only once user info is known).
            inEditMode = true;
            refreshTitleBar();
            operationBar.show();
            if (this.albumFragment != null && this.albumFragment.isActive()) {
                this.albumFragment.enterSelectionMode();
            }
            tipsBar.setVisibility(View.GONE);
        }
    }

    /**
     * selectedCount is cleared so the next edit session starts from zero.
     */
    public synchronized void exitEditMode() {
        if (inEditMode) {
            inEditMode = false;
            selectedCount = 0;
            refreshTitleBar();
            resetOperationBar();
            if (albumFragment != null && albumFragment.isActive()) {
                albumFragment.exitSelectionMode();
            }
            if (getVelneliaRuntime().getUserItem() != null) {
                tipsBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetOperationBar() {
        operationBar.hide();
    }

    /**
     * Request code 2 matches openAlbumPicker; a non-empty SELECTED_PATHS list goes to the
     * fragment, which uploads after its network check, with false as the second argument.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("PhotoConst.SELECTED_PATHS");
            if (CollectionUtils.isNotEmpty(selected)) {
                albumFragment.uploadWithNetworkCheck(selected, false);
            }
        }
    }

    /**
     * The active fragment sees the key first; the parent handles it only when the fragment is
     * missing, inactive or declines.
     */
    @Override
    public boolean IOnKeyDown(int keyCode, KeyEvent event) {
        if (albumFragment == null || !albumFragment.isActive() || !albumFragment.handleBackKey(keyCode, event)) {
            return super.IOnKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 10001 drops the overlay, asks an active fragment to show its guide later, and turns on
     * showCountBadge before redrawing the title; unknown codes fall through to the parent's 711
     * and 712 handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            case 10001:
                removePwdVerifyView();
                if (albumFragment != null && albumFragment.isActive()) {
                    albumFragment.showQzoneGuideLater();
                }
                showCountBadge = true;
                refreshTitleBar();
                break;
            case 10002:
                // 10002 and 10003 both reveal the form; showContent already hides the progress bar.
                pwdVerifyView.showContent();
                break;
            case 10003:
                pwdVerifyView.showContent();
                pwdVerifyView.hideProgress();
                break;
            default:
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }


}
