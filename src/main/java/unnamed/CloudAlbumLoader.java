/*
 * Gathers the file paths known to the album data service and the presenter's upload task keys into
 * one list and posts it to the fragment as message 730.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.ArrayList;

public class CloudAlbumLoader implements Runnable {
    final CloudAlbumFragment fragment;

    public CloudAlbumLoader(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void run() {
        ArrayList data = CloudAlbumDataService.getInstance().getFilePaths();
        ArrayList uploadTaskKeys = CloudAlbumFragment.getPresenter(this.fragment).getUploadTaskKeys(1000);
        ArrayList arrayList = new ArrayList<>();
        // Either source may return null and is then skipped. Paths come first, then keys, and
        // duplicates are kept.
        if (data != null) {
            arrayList.addAll(data);
        }
        if (uploadTaskKeys != null) {
            arrayList.addAll(uploadTaskKeys);
        }
        this.fragment.postMessage(730, arrayList);
    }
}
