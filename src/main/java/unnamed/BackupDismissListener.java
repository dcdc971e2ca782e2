/*
 * Dialog button handler that logs and then closes the backup dialog through the activity's backup
 * controller. It does not make the confirmBackup call that BackupConfirmListener adds.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class BackupDismissListener implements DialogInterface.OnClickListener
{
    final AlbumBackupActivity activity;

    public BackupDismissListener(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAdzOaG/7oLu8RK+2c5OWxrENqdNupJwxkCsupVEM47FPVM2ImTgho4UvWny3Lz8qbCJ0IA6o32I0LR9OcG01dSocaGZiFZneI4SdT8mkKxISWC+I7ym8f5CtZ2AxrghGPHsIbFoX6TyuSfMwK7bG75/B9/Y8yC/P/6wW6YLzjOyIyecHkk39aIXthsQ8vFKcsw==", 1);
        // Only the dismissal happens here, so no backup is started or confirmed from this click.
        AlbumBackupActivity.getBackupController(activity).dismissDialog();
    }
}
