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
     * The checkbox is read when the button is clicked. Ticked removes the download and deletes its
     * local file; unticked only removes the download. Always returns false.
     */
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            if (this.fragment.getBaseFragmentActivity().customDialog.checkBox.getCheckBoxState()) {
                this.fragment.presenter.removeDownloadTask(true, true, task);
            } else {
                this.fragment.presenter.removeDownloadTask(false, true, task);
            }
        }
        return false;
    }
}
