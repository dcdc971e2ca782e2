/*
 * When the batch dialog is dismissed, this also dismisses the action sheet held by the same
 * manager, so closing one closes the other.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;

/**
 * 弹框取消监听器
 */
public class BatchDismissListener implements DialogInterface.OnDismissListener {
    public BatchDismissListener(AlbumBatchOperationDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AlbumBatchOperationDialogManager.getActionSheet(manager).dismiss();
    }

    final AlbumBatchOperationDialogManager manager;
}
