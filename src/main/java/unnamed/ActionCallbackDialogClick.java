package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class ActionCallbackDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;
    final TaskActionListener listener;

    public ActionCallbackDialogClick(TransferListFragment paramTransferListFragment, TaskActionListener paramListener) {
        this.fragment = paramTransferListFragment;
        this.listener = paramListener;
    }
    
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            this.listener.onActionClicked(2);
        }
        return false;
    }
}
