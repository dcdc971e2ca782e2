package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class DeleteCheckDialogListener implements OnWyDialogClick {

    final TransferListFragment fragment;

    public DeleteCheckDialogListener(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDialogClick(boolean isOk) {
        // On confirm, the checkbox state goes to applyPresenterFlag. Cancel changes nothing, and
        // false is returned either way.
        if (isOk) {
            TransferListFragment.applyPresenterFlag(fragment, fragment.getConfirmDialog().checkBoxView.getCheckBoxState());
        }
        return false;
    }
}
