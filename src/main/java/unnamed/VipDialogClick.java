/*
 * After a confirmed dialog, opens a membership page chosen from the error code and whether the
 * user is a VIP.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.utils.OpenVipUtils;

import cooperation.weiyun.ResponseHandler;

/**
 * 弹窗确认后,根据错误码打开会员相关页面
 */
public class VipDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;
    final int errorCode;
    final boolean isVip;

    public VipDialogClick(TransferListFragment paramTransferListFragment, int paramInt, boolean paramBoolean) {
        this.fragment = paramTransferListFragment;
        this.errorCode = paramInt;
        this.isVip = paramBoolean;
    }

    @Override
    public boolean onDialogClick(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            // A limit error is checked first: a VIP goes to the pay page and others go to the VIP
            // page.
            if (ResponseHandler.isLimitExceeded(errorCode))
            {
                if (isVip) {
                    // Every branch passes the same source tag string.
                    OpenVipUtils.openPayPage(fragment.getHostActivity(), "qq_an_wyshouxian");
                } else {
                    OpenVipUtils.openVipPage(fragment.getHostActivity(), "qq_an_wyshouxian");
                }
            }
            else if ((ResponseHandler.isQuotaExceeded(errorCode)) && (!isVip))
            {
                // A quota error sends only non-VIP users to the VIP page; a VIP with a quota
                // error, or any other code, opens nothing.
                OpenVipUtils.openVipPage(fragment.getHostActivity(), "qq_an_wyshouxian");
            }
        }
        return false;
    }
}
