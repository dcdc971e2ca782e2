package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 弹窗确认后,按类型处理任务
 */
public class TaskActionDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;
    final int actionType;
    final TaskBean task;

    public TaskActionDialogClick(TransferListFragment paramTransferListFragment, int paramInt, TaskBean paramTaskBean) {
        this.fragment = paramTransferListFragment;
        this.actionType = paramInt;
        this.task = paramTaskBean;
    }

    /**
     * Does nothing unless confirmed. Type 1 runs the upload action and type 2 the download
     * action, both with true. Other types are ignored. Always returns false.
     */
    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            switch (actionType)
            {
                default:
                    break;
                case 1:
                    fragment.dispatchUploadAction(task, true);
                    break;
                case 2:
                    fragment.dispatchDownloadAction(task, true);
                    break;
            }
        }
        return false;
    }
}
