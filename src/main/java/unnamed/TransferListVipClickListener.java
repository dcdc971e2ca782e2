/*
 * Click handler on the transfer list that opens the membership page, handing it the fragment's
 * host activity and a fixed source string, and does nothing else.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.utils.OpenVipUtils;

/**
 * 点击后打开开通会员页面
 */
public class TransferListVipClickListener
    implements View.OnClickListener
{
    final TransferListFragment fragment;

    public TransferListVipClickListener(TransferListFragment paramTransferListFragment) {
        this.fragment = paramTransferListFragment;
    }

    @Override
    public void onClick(View paramView)
    {
        OpenVipUtils.openVipPage(fragment.getHostActivity(), "jhan_wdwj");
    }
}
