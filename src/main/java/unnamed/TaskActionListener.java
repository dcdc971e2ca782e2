package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

import java.lang.ref.WeakReference;

/**
 * 任务操作按钮的回调，按任务类型处理任务
 */
public class TaskActionListener
    implements TransferListFragment.onActionClickedListener
{
    /**
     * The fragment is held weakly; the task is held strongly.
     */
    private WeakReference<TransferListFragment> fragmentRef;
    private TaskBean taskBean;

    public TaskActionListener(TransferListFragment paramTransferListFragment, TaskBean paramTaskBean)
    {
        this.fragmentRef = new WeakReference(paramTransferListFragment);
        this.taskBean = paramTaskBean;
    }

    /**
     * The argument is not used. Task type 1 (upload) is removed at once; any other type goes to
     * showConfirmDialog. A collected fragment makes this a no-op.
     */
    public void onActionClicked(int paramInt)
    {
        TransferListFragment localTransferListFragment = this.fragmentRef.get();
        if (localTransferListFragment != null) {
            if (taskBean.taskType == 1) {
                localTransferListFragment.presenter.removeUploadTask(taskBean, true);
            } else {
                localTransferListFragment.showConfirmDialog(taskBean);
            }
        }
    }
}
