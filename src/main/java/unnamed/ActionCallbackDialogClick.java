/*
 * Dialog click handler for the transfer list that, when the user confirms, forwards action code 2
 * to the TaskActionListener it wraps; a cancel does nothing.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class ActionCallbackDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;
    final TaskActionListener listener;

    public ActionCallbackDialogClick(TransferListFragment fragment, TaskActionListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }
    
    @Override
    public boolean onDialogClick(boolean confirmed)
    {
        if (confirmed)
        {
            // TaskActionListener ignores this argument and chooses what to do from the task's own
            // type.
            this.listener.onActionClicked(2);
        }
        return false;
    }
}
