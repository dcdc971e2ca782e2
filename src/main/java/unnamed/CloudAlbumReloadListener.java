/*
 * Logs a tap on the reload control, then has the cloud album activity reload its content.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

public class CloudAlbumReloadListener implements View.OnClickListener {
    final CloudAlbumActivity activity;

    public CloudAlbumReloadListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS5hJzm06IFgnU1w/6/2AxMF/ouVnQDTfU/S8P5bGMHcubGl4NaWzlb9HiLBH/b7d118LBmZljjmP92g8X7vXNX0=");
        // The log call comes first, so the tap is recorded even if reload throws.
        this.activity.reload();
    }
}
