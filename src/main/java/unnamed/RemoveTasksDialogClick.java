package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 弹窗的确定按钮
 */
public class RemoveTasksDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;

    public RemoveTasksDialogClick(TransferListFragment paramTransferListFragment) {
        this.fragment = paramTransferListFragment;
    }

    /**
     * Once confirmed, restarts the stopped tasks at once, as the user asked. Always returns false.
     */
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean) {
            this.fragment.presenter.restartAllJobs(this.fragment.transferCallback, true);
        }
        return false;
    }
}
