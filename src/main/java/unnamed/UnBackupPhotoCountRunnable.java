/*
 * Counts local images not yet backed up and stores the count on the fragment. While the host
 * activity is alive, it saves that count and the first such path under the account's preferences,
 * then asks for refresh message 741. The syncing flag is true while the count runs.
 */
package unnamed;

import android.app.Activity;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import cooperation.weiyun.utils.PreferenceUtils;

import java.util.List;

public class UnBackupPhotoCountRunnable
    implements Runnable
{
    final CloudAlbumFragment fragment;

    public UnBackupPhotoCountRunnable(CloudAlbumFragment paramCloudAlbumFragment) {
        this.fragment = paramCloudAlbumFragment;
    }

    @Override
    public void run()
    {
        this.fragment.syncing = true;
        // Uses the application rather than the activity, so the count is taken even while the
        // activity is finishing.
        List localList = CloudAlbumFragment.getPresenter(this.fragment).queryLocalImagePaths(this.fragment.getApplication(), 0);
        // Calls size directly, so it needs a non-null list from the presenter.
        CloudAlbumFragment.setUnBackupPhotoNum(this.fragment, localList.size());
        Activity localactivity=this.fragment.getHostActivity();
        if (localactivity!= null && !localactivity.isFinishing())
        {
            PreferenceUtils.putString(localactivity, this.fragment.getVelneliaRuntime()
              .getAccount(), "sp_un_backup_photo_num", Integer.toString(CloudAlbumFragment.getUnBackupPhotoNum(this.fragment)));
            // Example: 3 images found stores "3" and the first path; none found stores "0" and an
            // empty path.
            if (CloudAlbumFragment.getUnBackupPhotoNum(this.fragment) > 0) {
                PreferenceUtils.putString(localactivity, this.fragment.getVelneliaRuntime()
                  .getAccount(), "sp_un_backup_photo_path", (String)localList.get(0));
            } else {
                PreferenceUtils.putString(localactivity, this.fragment.getVelneliaRuntime()
                  .getAccount(), "sp_un_backup_photo_path", "");
            }
            // Removing first leaves at most one pending 741.
            this.fragment.getHandler().removeMessages(741);
            this.fragment.getHandler().sendEmptyMessageDelayed(741, 100L);
        }
        this.fragment.syncing = false;
    }
}
