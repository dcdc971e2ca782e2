/*
 * Clears the manager's selection and closes its action sheet, whatever button index is tapped.
 */
package unnamed;

import android.view.View;

import com.tencent.widget.ActionSheet;
import com.velnelia.plugin.cloudalbum.dialog.AlbumBatchOperationDialogManager;

public class BatchActionSheetClickListener implements ActionSheet.OnButtonClickListener {
    final AlbumBatchOperationDialogManager dialogManager;
    public BatchActionSheetClickListener(AlbumBatchOperationDialogManager manager) {
        dialogManager = manager;
    }

    @Override
    public void OnClick(View v, int index) {
        // -1 marks that no operation is selected, the same value written when a batch row is
        // rejected.
        dialogManager.selectedIndex = -1;
        AlbumBatchOperationDialogManager.getActionSheet(dialogManager).dismiss();
    }
}
