/*
 * Dialog button listener that holds the backup activity; its onClick body is empty, so a click
 * runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public CancelClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
