/*
 * Runnable that logs and then hands control to AlbumBackupActivity.startBackup for the activity
 * given at construction, so starting a backup can be queued anywhere a Runnable is accepted.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class BackupStartRunnable implements Runnable
{
    final AlbumBackupActivity activity;

    public BackupStartRunnable(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAVrEfgPA0xpI398fllMvPKqy37mysQUL7sawtUKmanHs0JUSY6Vk1neeK8D8/jFUvQ==", 1);
        AlbumBackupActivity.startBackup(activity);
    }
}
