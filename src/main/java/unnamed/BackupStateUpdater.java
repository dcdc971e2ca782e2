/*
 * Background job that counts local photos not yet backed up and stores that count and the first
 * such path in per-account preferences. It then notifies the fragment with message 741. The
 * refreshing flag stays raised for the whole job.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import cooperation.weiyun.utils.PreferenceUtils;

import java.util.List;

public class BackupStateUpdater implements Runnable {
    final CloudAlbumFragment fragment;

    public BackupStateUpdater(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void run() {
        CloudAlbumFragment.setRefreshing(this.fragment, true);
        List unbackups = CloudAlbumFragment.getPresenter(this.fragment).getLocalPhotoPaths(this.fragment.getApplicationImpl(), 0);
        // The count is stored as a string; for example, three pending photos give "3".
        CloudAlbumFragment.setUnbackupPhotoCount(this.fragment, unbackups.size());
        PreferenceUtils.putString(this.fragment.getHostActivity(), this.fragment.getRuntime().getAccount(), "sp_un_backup_photo_num", Integer.toString(CloudAlbumFragment.getUnbackupPhotoCount(this.fragment)));
        // Guards get(0): the count equals the list size, so an empty list never reaches it.
        if (CloudAlbumFragment.getUnbackupPhotoCount(this.fragment) > 0) {
            PreferenceUtils.putString(this.fragment.getHostActivity(), this.fragment.getRuntime().getAccount(), "sp_un_backup_photo_path", (String) unbackups.get(0));
        } else {
            PreferenceUtils.putString(this.fragment.getHostActivity(), this.fragment.getRuntime().getAccount(), "sp_un_backup_photo_path", "");
        }
        this.fragment.sendMessage(741);
        CloudAlbumFragment.setRefreshing(this.fragment, false);
    }
}
