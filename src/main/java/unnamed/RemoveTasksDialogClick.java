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
     * Once confirmed, removes tasks through the fragment's transfer callback with true. Always
     * returns false.
     */
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean) {
            TransferListFragment.getPresenter(this.fragment).removeTasks(TransferListFragment.getTransferCallback(this.fragment), true);
        }
        return false;
    }
}
