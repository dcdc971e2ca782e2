package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class NegativeClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public NegativeClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the prompt; unlike the positive button, confirmBackup is never called.
        activity.controller.dismissDialog();
    }
}
