/*
 * Runs the manager's batch operation when the dialog is agreed to and does nothing on refusal.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

public class BatchDialogConfirmListener implements OnWyDialogClick {
    final AlbumBatchOperationDialogManager dialogManager;
    public BatchDialogConfirmListener(AlbumBatchOperationDialogManager manager) {
        dialogManager = manager;
    }

    @Override
    public boolean onDialogClick(boolean agree) {
        if (agree) {
            dialogManager.executeOperation();
        }

        // false is returned in both cases; the dialog's caller decides what that value means.
        return false;
    }
}
