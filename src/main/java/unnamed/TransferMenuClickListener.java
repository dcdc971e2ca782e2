/*
 * Routes transfer list menu choices to the fragment and its presenter, reading only the item id
 * and ignoring the dialog.
 */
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
     * Menu id 21 clears the failed tasks. Id 14 retries with a network check. Other ids are ignored.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        switch (paramInt)
        {
            default:
                break;
            case 21:
                this.fragment.presenter.clearFailedJobs();
                break;
            case 14:
                // The prompt flag is set only when every task failed and a failed upload carries
                // an error; otherwise the flag keeps its earlier value.
                if (this.fragment.presenter.allTasksFailed() && this.fragment.presenter.hasFailedUploadWithError()) {
                    this.fragment.needsErrorPrompt = true;
                }
                // Runs after the flag is set, so retryWithNetworkCheck can already see it.
                this.fragment.retryWithNetworkCheck();
                break;
        }
    }
}
