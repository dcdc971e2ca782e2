/*
 * Handles the menu control on the cloud album screen by logging the tap and then asking the
 * activity's album fragment to show its extra menu.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

public class CloudAlbumMenuListener implements View.OnClickListener {
    final CloudAlbumActivity activity;

    public CloudAlbumMenuListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS5hJzm06IFgnU1w/6/2AxMF/ouVnQDTfU/S8P5bGMHcubGl4NaWzlb+Zwr0XoU2rN99PJwR9g/n3dMmdD5KxGH0kUa1gI578z3wnEOJ2CuxiXwsGZmWOOY/NAdYpfnmeIA==");
        // albumFragment must already be set when the tap arrives, because it is used here without
        // a null check.
        this.activity.albumFragment.showMoreMenu();
    }
}
