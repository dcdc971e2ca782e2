/*
 * Runs batch share and delete actions on a selection of album files through one process-wide
 * instance. Callers set the activity, presenter and operation (type plus file list), then call
 * performOperation, which opens either a share action sheet or a delete confirmation. The listener
 * classes built here read the manager's private state back through the static accessors.
 * executeOperation then shows a progress dialog and passes the stored files to the presenter for
 * deletion.
 */
package com.velnelia.plugin.cloudalbum.dialog;

import com.tencent.mobileqq.R;
import com.tencent.weiyun.data.FileItem;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetAdapter;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatchActionSheetClickListener;
import unnamed.BatchDialogConfirmListener;
import unnamed.BatchDialogDismissListener;
import unnamed.BatchOperationItemClickListener;

public class AlbumBatchOperationDialogManager {
    /**
     * Created on the first getInstance call and reused afterwards, so the activity, presenter and
     * files set by one caller stay until they are replaced.
     */
    private static AlbumBatchOperationDialogManager instance;
    public int selectedIndex = -1;
    private BaseFragmentActivity activity;
    private ActionSheet actionSheet;
    private AlbumBatchOperationDialogManager.BatchOperationCallBack callBack;
    private ActionSheetAdapter actionSheetAdapter;
    private CloudAlbumPresenter presenter;
    private int operationType;
    private List<FileItem> fileItems;

    private WyShareHelper shareHelper = new WyShareHelper();

    /**
     * Static accessors give the sheet and dialog listener classes, which receive this manager,
     * access to its private fields.
     */
    public static ActionSheet getActionSheet(AlbumBatchOperationDialogManager manager) {
        return manager.actionSheet;
    }

    public static BaseFragmentActivity getActivity(AlbumBatchOperationDialogManager manager) {
        return manager.activity;
    }

    public static AlbumBatchOperationDialogManager.BatchOperationCallBack getCallBack(AlbumBatchOperationDialogManager manager) {
        return manager.callBack;
    }

    public static WyShareHelper getShareHelper(AlbumBatchOperationDialogManager manager) {
        return manager.shareHelper;
    }

    public static List getFileItems(AlbumBatchOperationDialogManager manager) {
        return manager.fileItems;
    }

    public static AlbumBatchOperationDialogManager getInstance() {
        if (instance == null) {
            instance = new AlbumBatchOperationDialogManager();
        }
        return instance;
    }

    private AlbumBatchOperationDialogManager() {

    }

    public void setActivity(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(CloudAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOperation(int operationType, List<FileItem> dataList) {
        this.operationType = operationType;
        // Copies the list so that later changes to the caller's selection do not alter the files
        // being operated on; a null list throws here.
        fileItems = new ArrayList<>(dataList);
    }

    public void setCallBack(AlbumBatchOperationDialogManager.BatchOperationCallBack callBack) {
        this.callBack = callBack;
    }

    public void performOperation() {
        // Type 1 shares and type 3 deletes; any other value does nothing. setOperation must run
        // first, since both paths read fileItems.
        switch (operationType) {
            case 1:
                shareSelected();
                break;
            case 3:
                showDeleteConfirm();
                break;
        }
    }

    private void shareSelected() {
        // Caps sharing at 100 files: 100 files proceed, while 101 only show the tip.
        if (fileItems.size() > 100) {
            showTip("最多可以分享100文件");
            return;
        }
        showShareSheet();
    }

    private void showShareSheet() {
        List actionSheetItems = new ArrayList<>();
        // Builds five sheet items, created with indices 0 through 4.
        for (int i = 0; i <= 4; i++) {
            actionSheetItems.add(ActionSheetAdapter.createItem(i));
        }
        actionSheetAdapter = new ActionSheetAdapter(activity);
        actionSheetAdapter.setItems(actionSheetItems);
        // Dismisses any sheet still open from an earlier call before replacing the reference, so
        // only one sheet stays on screen.
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
        actionSheet = ActionSheetAdapter.createActionSheet(activity, actionSheetAdapter, new BatchOperationItemClickListener(this),
                new BatchDialogDismissListener(this), new BatchActionSheetClickListener(this), false);
        actionSheet.show();
    }

    private void showDeleteConfirm() {
        if (CollectionUtils.isNotEmpty(fileItems)) {
            // The file count is formatted into the confirmation text; an empty or null list shows
            // no dialog.
            showDialog(getCountText(R.string.velnelia_album_sure_delete, fileItems.size()));
        }
    }

    public void executeOperation() {
        // Deletes only when files remain; otherwise it shows a failure tip instead of calling the
        // presenter.
        if (!CollectionUtils.isEmpty(fileItems)) {
            showProgressDialog(R.string.velnelia_delete_loading);
            presenter.deleteFiles(fileItems);
        } else {
            showTip(getStringRes(R.string.velnelia_nonexist_get_fail));
        }
    }

    private void showDialog(String message) {
        BatchDialogConfirmListener listener = new BatchDialogConfirmListener(this);
        // Only the positive button text and the confirm listener are supplied; the other button
        // and text slots are left null or false.
        activity.buildAndShowDialog(true, message, true, getStringRes(R.string.velnelia_album_ok),
                false, null, null, false, null, null, null, listener);
    }

    /**
     * The dialog is dropped silently when there is no activity or it is finishing.
     */
    private void showProgressDialog(int resId) {
        if (activity != null && !activity.isFinishing()) {
            activity.showProgressDialog(resId);
        }
    }

    private void showTip(String msg) {
        if (activity != null && !activity.isFinishing()) {
            activity.showToast(msg);
        }
    }

    private String getStringRes(int resId) {
        // Falls back to an empty string when no live activity can resolve resources.
        return (activity != null && !activity.isFinishing()) ? activity.getString(resId) : "";
    }

    private String getCountText(int resId, int count) {
        return (activity != null && !activity.isFinishing()) ? activity.getString(resId, count) : "";
    }

    public interface BatchOperationCallBack<T> {
        void onOperationResult(int operationType, boolean isResultOk);
    }
}
