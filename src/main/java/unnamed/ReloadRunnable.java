/*
 * Runnable that calls reload on the backup activity, so the reload can be posted to run later.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class ReloadRunnable implements Runnable {

    final AlbumBackupActivity activity;

    public ReloadRunnable(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
