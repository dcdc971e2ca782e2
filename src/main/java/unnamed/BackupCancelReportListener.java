/*
 * Dialog button handler that writes a fixed log entry and then sends one click statistic through
 * ReportController; the click changes no dialog or backup state.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.tencent.mobileqq.statistics.ReportController;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class BackupCancelReportListener implements DialogInterface.OnClickListener
{
    final AlbumBackupActivity activity;

    public BackupCancelReportListener(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAdzOaG/7oLu8RK+2c5OWxrENqdNupJwxkCsupVEM47FPVM2ImTgho4UvWny3Lz8qbCJ0IA6o32I0LR9OcG01dSocaGZiFZneI7EMFMyfvJ3mWUn+kOQdg/xOqUW7jdfOdkkXMQLrDL1V0jxLjd/li2TnEN/z2qARcIWVsJHSpQAJ20tcIVj3rpcT0KF7qDg0ddDvmFV6VHhf0OO2Xgy4dto=", 1);
        // This is the same event that HelpPageClickListener reports, except for the ninth
        // argument: "0" here and "1" there. That value is the only thing that lets the reports
        // tell this button apart from the help button.
        ReportController.reportClickEvent(null, "CliOper", "", "", "Velnelia_Backup", "Velnelia_install", 0, 0, "0", "", "", "");
    }
}
