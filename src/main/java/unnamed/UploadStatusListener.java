/*
 * Upload listener on the album fragment that starts the next backup step after each upload
 * reaching state 5. It sends message 760 when a job is added or reaches that state.
 */
package unnamed;

import com.tencent.weiyun.transmission.upload.UploadJobContext;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

public class UploadStatusListener implements UploadManager.IUploadStatusListener {
    final CloudAlbumFragment fragment;

    public UploadStatusListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    public void onUploadJobAdded(String str, long j) {
        this.fragment.sendMessage(760);
    }

    public void onUploadStatusChanged(String str, long j, UploadJobContext.StatusInfo statusInfo, boolean z) {
        // Each state-5 event raises the request sequence. At 50 it resets to 0 and starts backup
        // with 0, otherwise with 2000. For example, 49 becomes 50, resets and takes the 0 path,
        // while 12 becomes 13 and takes the 2000 path.
        if (statusInfo.state == 5) {
            CloudAlbumFragment.nextRequestSeq(this.fragment);
            if (CloudAlbumFragment.getRequestSeq(this.fragment) == 50) {
                CloudAlbumFragment.setRequestSeq(this.fragment, 0);
                CloudAlbumFragment.startBackupOf(this.fragment, 0L, false);
            } else {
                CloudAlbumFragment.startBackupOf(this.fragment, 2000L, false);
            }
        }
        if (statusInfo.state == 5) {
            this.fragment.sendMessage(760);
        }
    }
}
