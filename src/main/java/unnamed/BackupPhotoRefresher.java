/*
 * Background job that passes any local photos not yet backed up to the fragment's backup request.
 * It then resets the stored pending-backup count and path for the current account and notifies the
 * fragment with message 741.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import cooperation.weiyun.utils.PreferenceUtils;

import java.util.List;

public class BackupPhotoRefresher implements Runnable {
    final CloudAlbumFragment fragment;

    public BackupPhotoRefresher(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void run() {
        CloudAlbumPresenter presenter;
        // On Android a priority of 10 runs below the default of 0, so this scan yields to UI work.
        android.os.Process.setThreadPriority(10);
        presenter = CloudAlbumFragment.getPresenter(this.fragment);
        List<String> unbackups = presenter.getLocalPhotoPaths(this.fragment.getApplicationImpl(), 0);
        // An empty or null list skips the backup request, but the reset below still runs.
        if (CollectionUtils.isNotEmpty(unbackups)) {
            this.fragment.onBackupRequest(unbackups, true);
        }
        CloudAlbumFragment.setUnbackupPhotoCount(this.fragment, 0);
        // The count was just set to 0, so the stored string is "0".
        PreferenceUtils.putString(this.fragment.getHostActivity(), this.fragment.getRuntime().getAccount(), "sp_un_backup_photo_num", Integer.toString(CloudAlbumFragment.getUnbackupPhotoCount(this.fragment)));
        PreferenceUtils.putString(this.fragment.getHostActivity(), this.fragment.getRuntime().getAccount(), "sp_un_backup_photo_path", "");
        this.fragment.sendMessage(741);
    }
}
