package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class PositiveClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public PositiveClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is closed before it is confirmed, so confirmBackup always runs with the
        // prompt already closed.
        activity.controller.dismissDialog();
        activity.controller.confirmBackup();
    }
}
