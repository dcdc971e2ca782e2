/*
 * Tells the album fragment's handler with message 760 when a download job is added, or when a
 * job's status changes to STATE_SUCCESS.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import cooperation.weiyun.sdk.download.DownloadJobContext;
import cooperation.weiyun.sdk.download.WyDownloader;

public class DownloadStatusListener implements WyDownloader.IDownloadStatusListener {
    final CloudAlbumFragment fragment;

    public DownloadStatusListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    public void onDownloadJobAdded(String key) {
        // Goes straight to the handler, whereas UploadStatusListener uses the fragment's
        // sendMessage.
        this.fragment.getHandler().sendEmptyMessage(760);
    }

    /**
     * Other states, failures included, send nothing; jobId and isFinal are not read.
     */
    public void onDownloadStatusChanged(String key, long jobId, DownloadJobContext.StatusInfo statusInfo, boolean isFinal) {
        if (statusInfo.state == WyDownloader.STATE_SUCCESS) {
            this.fragment.getHandler().sendEmptyMessage(760);
        }
        if (statusInfo.state == WyDownloader.STATE_SUCCESS) {
            this.fragment.getHandler().sendEmptyMessage(760);
        }
    }
}
