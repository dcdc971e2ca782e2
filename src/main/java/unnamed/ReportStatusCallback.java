/*
 * Receives the result code of the backup side's album-status report and writes it to the log.
 */
package unnamed;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.receiver.AlbumStatusBroadcastReceiver;

import cooperation.velnelia.VelneliaHelper;

/**
 * Logs the outcome of the backup-side album-status report.
 */
public class ReportStatusCallback implements VelneliaHelper.IReportCallback {
    final AlbumStatusBroadcastReceiver receiver;

    public ReportStatusCallback(AlbumStatusBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReported(int errorCode) {
        // The message is built and logged only when color-level logging is on.
        if (QLog.isColorLevel()) {
            QLog.i("Velnelia.AlbumBackup", 2, "album status reported within receiver: " + errorCode);
        }
    }
}
