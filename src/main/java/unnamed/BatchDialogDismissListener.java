/*
 * Ties a dialog's dismissal to the batch manager: whenever the dialog closes, by any route, the
 * manager's action sheet is dismissed too.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;

public class BatchDialogDismissListener implements DialogInterface.OnDismissListener {
    final AlbumBatchOperationDialogManager dialogManager;
    public BatchDialogDismissListener(AlbumBatchOperationDialogManager manager) {
        dialogManager = manager;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        AlbumBatchOperationDialogManager.getActionSheet(dialogManager).dismiss();
    }
}
