/*
 * Opens the VIP page from the transfer list's host activity on every click of the view, with its
 * own fixed source tag.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.utils.OpenVipUtils;

public class VipOpenClickListener implements View.OnClickListener {
    final TransferListFragment fragment;

    public VipOpenClickListener(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OpenVipUtils.openVipPage(this.fragment.getHostActivity(), "jhan_wdwj");
    }
}
