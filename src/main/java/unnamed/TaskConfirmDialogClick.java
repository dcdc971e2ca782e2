package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 弹窗确认后，按勾选状态处理任务
 */
public class TaskConfirmDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;
    final TaskBean task;

    public TaskConfirmDialogClick(TransferListFragment paramTransferListFragment, TaskBean paramTaskBean) {
        this.fragment = paramTransferListFragment;
        this.task = paramTaskBean;
    }

    /**
     * The checkbox is read when the button is clicked. Ticked sends the task through the
     * controller with true; unticked sends it through the bind presenter with false. Always
     * returns false.
     */
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            if (this.fragment.getConfirmDialog().checkBox.getCheckBoxState()) {
                TransferListFragment.getController(this.fragment).handleTask(true, true, task);
            } else {
                TransferListFragment.getBindPresenter(this.fragment).handleTask(false, true, task);
            }
        }
        return false;
    }
}
