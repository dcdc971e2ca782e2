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
        // On confirm, the checkbox state goes to applyBatchSetting. Cancel changes nothing, and
        // false is returned either way.
        if (isOk) {
            fragment.applyBatchSetting(fragment.getBaseFragmentActivity().customDialog.checkBox.getCheckBoxState());
        }
        return false;
    }
}
