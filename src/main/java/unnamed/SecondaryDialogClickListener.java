/*
 * Dialog button handler that forwards button 2 to an ActionClickedListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class SecondaryDialogClickListener implements DialogInterface.OnClickListener {

    final TransferListFragment fragment;
    final ActionClickedListener action;

    public SecondaryDialogClickListener(TransferListFragment fragment, ActionClickedListener action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A missing action or a task id of zero or less makes every button a no-op.
        if (action == null || action.taskId <= 0) {
            return;
        }
        // Only which equal to 2 is handled; other buttons do nothing.
        switch (which) {
            case 2:
                action.onActionClicked(2);
                break;
        }
    }
}
