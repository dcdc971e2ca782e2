/*
 * Maps dialog buttons on the transfer list to presenter actions: 14 resumes all tasks for the host
 * activity and 21 cleans up. Other values do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class TransferDialogClickListener implements DialogInterface.OnClickListener {

    final TransferListFragment fragment;

    public TransferDialogClickListener(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 14:
                TransferListFragment.getPresenter(fragment).resumeAllTasks(fragment.getHostActivity());
                break;
            case 21:
                TransferListFragment.getPresenter(fragment).cleanUp();
                break;
        }
    }
}
