/*
 * Background job that uploads every local image the presenter reports as not yet backed up. It
 * then resets the stored un-backed-up count and path for the account and asks the fragment's
 * handler to refresh with message 741. Nothing runs if the host activity is gone or finishing.
 */
package unnamed;

import android.app.Activity;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import cooperation.weiyun.utils.PreferenceUtils;

import java.util.List;

public class BackupRefreshRunnable
    implements Runnable
{
    final CloudAlbumFragment fragment;
    final boolean refresh;

    public BackupRefreshRunnable(CloudAlbumFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run()
    {
        Activity localactivity=this.fragment.getHostActivity();
        // Guards the activity that is later passed to PreferenceUtils.
        if (localactivity!=null && !localactivity.isFinishing())
        {
            // Priority 10 is the Android background level, so the scan does not compete with the
            // UI thread.
            android.os.Process.setThreadPriority(10);
            List localList = CloudAlbumFragment.getPresenter(this.fragment).queryLocalImagePaths(this.fragment.getHostActivity(), 0);
            if (CollectionUtils.isNotEmpty(localList)) {
                this.fragment.uploadSelectedFiles(localList, refresh);
            }
            // The count is zeroed whether or not anything was uploaded, and is then written back
            // as the string "0".
            CloudAlbumFragment.setUnBackupPhotoNum(this.fragment, 0);
            PreferenceUtils.putString(localactivity, this.fragment.getVelneliaRuntime()
              .getAccount(), "sp_un_backup_photo_num", Integer.toString(CloudAlbumFragment.getUnBackupPhotoNum(this.fragment)));
            PreferenceUtils.putString(localactivity, this.fragment.getVelneliaRuntime().getAccount(), "sp_un_backup_photo_path", "");
            // Removing first leaves at most one pending 741, so repeated runs lead to a single
            // refresh.
            this.fragment.getHandler().removeMessages(741);
            this.fragment.getHandler().sendEmptyMessageDelayed(741, 100L);
        }
    }
}
