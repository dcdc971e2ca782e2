/*
 * On confirm, opens the VIP page from the transfer list's host activity with a fixed source tag.
 * Cancel does nothing, and false is returned either way.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.utils.OpenVipUtils;

public class VipDialogListener implements OnWyDialogClick {

    final TransferListFragment fragment;

    public VipDialogListener(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDialogClick(boolean isOk) {
        if (isOk) {
            OpenVipUtils.openVipPage(fragment.getHostActivity(), "qq_an_wyshouxian");
        }
        return false;
    }
}
