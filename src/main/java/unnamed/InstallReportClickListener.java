/*
 * Dialog button handler that only records a click report with the value "0".
 * InstallBrowseClickListener sends the same report with "1" and also opens the browser.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.statistics.ReportController;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class InstallReportClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public InstallReportClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReportController
                .reportClickEvent(null, "CliOper", "", "", "Velnelia_Backup",
                        "Velnelia_install", 0, 0, "0", "", "", "");
    }
}
