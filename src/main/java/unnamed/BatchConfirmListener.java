/*
 * Runs the manager's pending batch operation only when the confirmation is accepted, and does
 * nothing when it is declined.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

/**
 * 确认监听器(删除)
 */
public class BatchConfirmListener implements OnWyDialogClick {
    public BatchConfirmListener(AlbumBatchOperationDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onDialogClick(boolean yes) {
        if (yes) {
            manager.executeOperation();
        }

        // Returns false whichever button was pressed.
        return false;
    }

    final AlbumBatchOperationDialogManager manager;
}
