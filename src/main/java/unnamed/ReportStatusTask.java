package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.velnelia.plugin.albumbackup.receiver.AlbumStatusBroadcastReceiver;

/**
 * Runs the backup-side album-status report off the main thread, for the first context given.
 */
public class ReportStatusTask extends AsyncTask<Context, Void, Void> {
    final AlbumStatusBroadcastReceiver receiver;

    public ReportStatusTask(AlbumStatusBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        AlbumStatusBroadcastReceiver.runReport(this.receiver, contexts[0]);
        return null;
    }
}
