package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 传输列表菜单项的点击回调
 */
public class TransferMenuClickListener
    implements DialogInterface.OnClickListener
{
    final TransferListFragment fragment;

    public TransferMenuClickListener(TransferListFragment paramTransferListFragment) {
        this.fragment = paramTransferListFragment;
    }

    /**
     * Menu id 21 clears all tasks. Id 14 retries with a network check. Other ids are ignored.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        switch (paramInt)
        {
            default:
                break;
            case 21:
                TransferListFragment.getMenuPresenter(this.fragment).clearTasks();
                break;
            case 14:
                // The prompt flag is set only when tasks are pending, but the retry runs either
                // way.
                if (TransferListFragment.getActionPresenter(this.fragment).hasPendingTasks()) {
                    TransferListFragment.setPendingPrompt(this.fragment, true);
                }
                this.fragment.retryWithNetworkCheck();
                break;
        }
    }
}
