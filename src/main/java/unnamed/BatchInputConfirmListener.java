/*
 * When a rename is confirmed, reads the text typed into the activity's input dialog and passes it
 * to the manager's renameTo.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

/**
 * 确认输入监听器(重命名)
 */
public class BatchInputConfirmListener implements OnWyDialogClick {
    public BatchInputConfirmListener(AlbumBatchOperationDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onDialogClick(boolean yes) {
        if (yes) {
            // 开始重命名
            manager.renameTo(AlbumBatchOperationDialogManager.getActivity(manager).dialog.getInputValue());
        }

        // Returns false for both answers, and cancelling leaves the name unchanged.
        return false;
    }

    final AlbumBatchOperationDialogManager manager;
}
