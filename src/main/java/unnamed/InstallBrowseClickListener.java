/*
 * Dialog button handler that first records a click report with the value "1" and then opens a
 * fixed web address in the browser activity. The intent uses the outer activity as its context and
 * is started from the backup activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.statistics.ReportController;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class InstallBrowseClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public InstallBrowseClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The report is sent before the activity starts, so the click is recorded even if starting
        // the activity throws.
        ReportController
                .reportClickEvent(null, "CliOper", "", "", "Velnelia_Backup",
                        "Velnelia_install", 0, 0, "1", "", "", "");
        Intent intent = new Intent(activity.mOutActivity, QQBrowserActivity.class);
        intent.putExtra("url", "http://www.velnelia.com/d");
        activity.startActivity(intent);
    }
}
