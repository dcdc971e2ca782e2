/*
 * Forwards album presenter events to the fragment as handler messages, but only while the second
 * fragment given to the constructor reports isActive.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumResult;

public class CloudAlbumResultCallback extends CloudAlbumResult {
    /**
     * Only consulted for isActive; every message goes to fragment.
     */
    CloudAlbumFragment cloudAlbumFragment;
    final CloudAlbumFragment fragment;

    public CloudAlbumResultCallback(CloudAlbumFragment cloudAlbumFragment, CloudAlbumFragment cloudAlbumFragment2) {
        this.fragment = cloudAlbumFragment;
        this.cloudAlbumFragment = cloudAlbumFragment2;
    }

    @Override
    public void onAlbumLoaded(boolean z, String str) {
        if (this.cloudAlbumFragment.isActive()) {
            // Posts 501 when loading succeeded and 502 when it failed, each with 250; autoBackup
            // then runs in both cases.
            if (z) {
                this.fragment.postMessage(501, 250L);
            } else {
                this.fragment.postMessage(502, 250L);
            }
            this.fragment.autoBackup();
        }
    }

    @Override
    public void onDataChanged(boolean z, String str) {
        if (this.cloudAlbumFragment.isActive()) {
            this.fragment.sendMessage(720);
        }
    }

    @Override
    public void onScanFinished(boolean z, String str) {
        if (this.cloudAlbumFragment.isActive()) {
            // Scan results carry code 3 when finished and 4 when updated, with the success flag
            // and message passed through.
            CloudAlbumFragment.sendScanResultOf(this.fragment, z, 3, str);
        }
    }

    @Override
    public void onScanUpdated(boolean z, String str) {
        if (this.cloudAlbumFragment.isActive()) {
            CloudAlbumFragment.sendScanResultOf(this.fragment, z, 4, str);
        }
    }
}
