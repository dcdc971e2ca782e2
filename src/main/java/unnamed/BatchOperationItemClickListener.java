/*
 * Turns a tap on a batch-operation row into a share call. The row id, not its position, picks the
 * action. Ids 2 and 3 are first checked through WXShareHelper and can be rejected with a toast.
 * Otherwise the id is stored in selectedIndex and passed to one of five share methods of the
 * manager's share helper, with its activity and file items, before the callback and dismissal.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;

import mqq.app.BaseActivity;

public class BatchOperationItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumBatchOperationDialogManager dialogManager;

    public BatchOperationItemClickListener(AlbumBatchOperationDialogManager manager) {
        this.dialogManager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items 2 and 3 need WeChat to be usable
        if ((id == 2L) || (id == 3L)) {
            // -1 means no error; the install check runs before the support check, so a missing
            // install always yields the first message.
            int errorMsg = -1;

            if (!WXShareHelper.getInstance().isWxInstalled())
                errorMsg = 2131500705;
            else if (!WXShareHelper.getInstance().isWxSupported())
                errorMsg = 2131500706;

            // A rejected row resets selectedIndex and returns early, so neither the callback nor
            // the sheet dismissal runs and the sheet stays open.
            if (errorMsg != -1) {
                QQToast.makeText(AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getActivity(this.dialogManager).getString(errorMsg), 0)
                        .showAtOffset(AlbumBatchOperationDialogManager.getActivity(this.dialogManager).getTitleBarHeight());
                dialogManager.selectedIndex = -1;
                return;
            }
        }

        dialogManager.selectedIndex = (int) id;
        // Ids outside 0 to 4 share nothing but still reach the callback and dismissal below; for
        // example id 4 calls shareAsLink with the manager's file items.
        switch (dialogManager.selectedIndex) {
            case 0:
                AlbumBatchOperationDialogManager.getShareHelper(dialogManager).shareFilesToQq((BaseActivity)AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getFileItems(dialogManager));
                break;
            case 1:
                AlbumBatchOperationDialogManager.getShareHelper(dialogManager).shareFilesToQZone(AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getFileItems(dialogManager));
                break;
            case 2:
                AlbumBatchOperationDialogManager.getShareHelper(dialogManager).shareToWeixinFriend(AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getFileItems(dialogManager));
                break;
            case 3:
                AlbumBatchOperationDialogManager.getShareHelper(dialogManager).shareToWeixinTimeline(AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getFileItems(dialogManager));
                break;
            case 4:
                AlbumBatchOperationDialogManager.getShareHelper(dialogManager).shareAsLink(AlbumBatchOperationDialogManager.getActivity(dialogManager), AlbumBatchOperationDialogManager.getFileItems(dialogManager));
        }

        // The result is reported right after the share call, with the fixed arguments 1 and true
        // for every id that got this far.
        if (AlbumBatchOperationDialogManager.getCallBack(dialogManager) != null) {
            AlbumBatchOperationDialogManager.getCallBack(dialogManager).onOperationResult(1, true);
        }

        AlbumBatchOperationDialogManager.getActionSheet(dialogManager).dismiss();
    }
}
