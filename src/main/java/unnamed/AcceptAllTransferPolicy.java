/*
 * A task check policy for the transfer list that passes every task: isTaskAllowed never reads its
 * argument, so any task, null included, is allowed.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

/**
 * 接受所有的检查
 */
public class AcceptAllTransferPolicy
    implements TaskPresenter.TaskCheckPolicy
{
    final TransferListFragment fragment;

    public AcceptAllTransferPolicy(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isTaskAllowed(TaskBean task)
    {
        return true;
    }
}
