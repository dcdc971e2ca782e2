/*
 * Queues downloads of cloud files into WeiyunPathUtil's download directory. run walks the list,
 * turns each FileItem into a DownloadFile through TransmissionHelper and hands it to the
 * WyDownloader singleton, choosing the call by the force field. Items for which the helper returns
 * null are skipped.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import cooperation.weiyun.TransmissionHelper;
import cooperation.weiyun.sdk.download.DownloadFile;
import cooperation.weiyun.sdk.download.WyDownloader;
import cooperation.weiyun.utils.WeiyunPathUtil;

import java.util.Iterator;
import java.util.List;

public class DownloadFilesRunnable implements Runnable {
    final CloudAlbumFragment fragment;
    /**
     * Raw list; every element must be a FileItem, or run throws ClassCastException at that element
     * after queuing the earlier ones.
     */
    final List files;
    final boolean force;

    public DownloadFilesRunnable(CloudAlbumFragment fragment, List files, boolean force) {
        this.fragment = fragment;
        this.files = files;
        this.force = force;
    }

    @Override
    public void run() {
        Iterator iterator = files.iterator();
        while(iterator.hasNext()) {
            FileItem item = (FileItem)iterator.next();
            DownloadFile downloadItem = TransmissionHelper.createDownloadFile(item.getFileId(), item.getFileName(), item.getSha(), item.getFileSize(), item.getLibId(), item.getpDirKey(), item.getThumbUrl());
            if (downloadItem != null) {
                // If force is set, a plain download is used. Otherwise downloadWithFlag is called
                // with false.
                if (force)
                    WyDownloader.getInstance().download(downloadItem, WeiyunPathUtil.getDownloadDir(), null);
                else
                    WyDownloader.getInstance().downloadWithFlag(downloadItem, WeiyunPathUtil.getDownloadDir(), false, null);
            }
        }
    }
}
