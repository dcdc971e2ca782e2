/*
 * On confirm, records whether the dialog's checkbox was ticked as delete_local in the bundle, then
 * hands the bundle to the fragment's delete; cancel does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

public class BundleDialogListener implements OnWyDialogClick {

    final TransferListFragment fragment;
    final Bundle bundle;

    public BundleDialogListener(TransferListFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public boolean onDialogClick(boolean isOk) {
        if (isOk) {
            // Written before deleteFromBundle so that the delete finds the checkbox choice in the
            // bundle.
            bundle.putBoolean("delete_local", fragment.getConfirmDialog().checkBoxView.getCheckBoxState());
            TransferListFragment.deleteFromBundle(fragment, bundle);
        }
        return false;
    }
}
