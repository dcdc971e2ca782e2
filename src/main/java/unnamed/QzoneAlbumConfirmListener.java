/*
 * On agreement, sends one GET request with the account's session keys and then closes the host
 * activity. The skey and the domain-specific pskey come from the runtime's TicketManager. They are
 * loaded into HttpBaseUtil's cookie map and CommonDataAdapter, and the request carries a hash of
 * the pskey and the account.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.open.adapter.CommonDataAdapter;
import com.tencent.open.base.http.HttpBaseUtil;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import cooperation.qzone.QUA;

import mqq.manager.TicketManager;

public class QzoneAlbumConfirmListener implements OnWyDialogClick {
    final CloudAlbumFragment fragment;
    public QzoneAlbumConfirmListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDialogClick(boolean agree) {
        if (agree) {
            TicketManager ticketManager = (TicketManager) this.fragment.getVelneliaRuntime().getManager(2);
            String sessionKey = ticketManager.getSkey(this.fragment.getVelneliaRuntime().getAccount());
            String paraSessionKey = ticketManager.getPskey(this.fragment.getVelneliaRuntime().getAccount(), "qzone.qq.com");

            // HttpBaseUtil is initialised and its cookie and key state filled before request is
            // called below.
            HttpBaseUtil.init(this.fragment.getVelneliaRuntime().getApplication());

            QUA.getQua();
            HttpBaseUtil.cookieMap.put("p_skey", paraSessionKey);
            CommonDataAdapter.getInstance().setSkey(sessionKey);

            // turns off the cloud album entry in the Qzone settings
            String targetUrl = String.format("https://h5.qzone.qq.com/webapp/json/bmp4th/bmp4thSet?g_tk=%s&map_kv.map_kv.is_show_velnelia_album=0&uin=%s&bitmap_id=4",
                    new Object[]{String.valueOf(CloudAlbumFragment.hashKeyOf(this.fragment, paraSessionKey)), this.fragment.getVelneliaRuntime().getAccount()});

            // finish runs only if request returns without throwing; on an exception the stack
            // trace is printed and the activity stays open.
            try {
                HttpBaseUtil.request(targetUrl, "GET", new Bundle());
                this.fragment.getHostActivity().finish();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        // false is returned whether the user agreed or refused and whether the request failed.
        return false;
    }
}
