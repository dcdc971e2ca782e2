/*
 * Dialog handler tied to a response code: agreeing opens the promo page on the host activity only
 * when ResponseHandler.isVipRequired accepts the stored code; otherwise, and on refusal, nothing
 * happens. It always returns false.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.utils.OpenVipUtils;

import cooperation.weiyun.ResponseHandler;

public class VipOpenDialogListener implements OnWyDialogClick{
    final CloudAlbumFragment fragment;
    final int code;
    public VipOpenDialogListener(CloudAlbumFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }
    @Override
    public boolean onDialogClick(boolean agree) {
        if (agree && ResponseHandler.isVipRequired(this.code))
            OpenVipUtils.openVipPromoPage(this.fragment.getHostActivity());
        return false;
    }
}
