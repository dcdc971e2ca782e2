/*
 * Handles a tap on one row of the batch share sheet. The row id picks a target, and the manager's
 * action handler is called with the manager's activity and target files. Ids 2 and 3 need WeChat,
 * so they first check that it is installed and new enough. If it isn't, a toast is shown,
 * selectedAction is reset to -1 and the dialog stays open. Every other path records the id,
 * notifies the callback and dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.wxapi.WXShareHelper;
import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;

import mqq.app.BaseActivity;

/**
 * 条目点击监听器
 */
public class BatchItemClickListener implements AdapterView.OnItemClickListener {
    public BatchItemClickListener(AlbumBatchOperationDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 分享到微信前先检查微信是否可用
        if (id == 2 || id == 3) {
            // -1 means no problem was found. The install check runs before the version check, so
            // at most one toast appears.
            int toastMsgId = -1;
            if (!WXShareHelper.getInstance().isWxInstalled()) {
                toastMsgId = R.string.velnelia_group_share_wx_not_install;
            } else if (!WXShareHelper.getInstance().isWxSupported()) {
                toastMsgId = R.string.velnelia_group_share_wx_version_low;
            }

            // 微信不可用时提示并取消本次操作
            if (toastMsgId != -1) {
                QQToast.makeText(AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getActivity(manager).getString(toastMsgId), Toast.LENGTH_SHORT)
                        .show(AlbumBatchOperationDialogManager.getActivity(manager).getTitleBarHeight());
                manager.selectedAction = -1;
                return ;
            }
        }
        
        // The id picks the action, not the position, so the adapter's item ids must be 0 to 4 for
        // QQ, Qzone, WeChat, Moments and copy link.
        manager.selectedAction = (int) id;
        switch (manager.selectedAction) {
            case 0:
                AlbumBatchOperationDialogManager.getActionHandler(manager).shareToQQ(
                        (BaseActivity) AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getTargetFiles(manager));
                break;

            case 1:
                AlbumBatchOperationDialogManager.getActionHandler(manager).shareToQzone(
                        AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getTargetFiles(manager));
                break;

            case 2:
                AlbumBatchOperationDialogManager.getActionHandler(manager).shareToWeChat(
                        AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getTargetFiles(manager));
                break;

            case 3:
                AlbumBatchOperationDialogManager.getActionHandler(manager).shareToWeChatMoments(
                        AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getTargetFiles(manager));
                break;

            case 4:
                AlbumBatchOperationDialogManager.getActionHandler(manager).copyShareLink(
                        AlbumBatchOperationDialogManager.getActivity(manager),
                        AlbumBatchOperationDialogManager.getTargetFiles(manager));
                break;

            default:
                break;
        }
        
        // 回调接口
        if (AlbumBatchOperationDialogManager.getCallback(manager) != null) {
            // Reports 1 and true for every id that reaches this point, including ids outside 0 to
            // 4 that fell through the default branch.
            AlbumBatchOperationDialogManager.getCallback(manager).onOperationDone(1, true);
        }
        
        // 主动关闭弹框
        AlbumBatchOperationDialogManager.getDialog(manager).dismiss();
    }

    final AlbumBatchOperationDialogManager manager;
}
