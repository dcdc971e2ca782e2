/*
 * Dialog button handler that logs, reports the click, and opens the activity's help URL in
 * QQBrowserActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.tencent.mobileqq.statistics.ReportController;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class HelpPageClickListener implements DialogInterface.OnClickListener
{
    final AlbumBackupActivity activity;

    public HelpPageClickListener(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAdzOaG/7oLu8RK+2c5OWxrENqdNupJwxkCsupVEM47FPVM2ImTgho4UvWny3Lz8qbCJ0IA6o32I0LR9OcG01dSocaGZiFZneI7EMFMyfvJ3mWUn+kOQdg/xOqUW7jdfOdkkXMQLrDL1V0jxLjd/li2TnEN/z2qARcIWVsJHSpQAJ20tcIVj3rpcT0KF7qDg0ddDvmFV6VHhfvF6RJqKUAOY=", 1);
        // This is the same statistic that BackupCancelReportListener sends, but with "1" in the
        // ninth argument so the two buttons can be told apart.
        ReportController.reportClickEvent(null, "CliOper", "", "", "Velnelia_Backup", "Velnelia_install", 0, 0, "1", "", "", "");
        Intent intent = new Intent(AlbumBackupActivity.getContext(activity), QQBrowserActivity.class);
        // The address travels under the "url" extra, and the browser is started from the stored
        // activity rather than from the dialog.
        intent.putExtra("url", AlbumBackupActivity.getHelpUrl(activity));
        activity.startActivity(intent);
    }
}
