/*
 * AsyncTask that runs the receiver's status report on a background thread with the Context passed
 * to execute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.velnelia.plugin.cloudalbum.helper.AlbumStatusBroadcastReceiver;

public class ReceiverStatusTask extends AsyncTask {
    final AlbumStatusBroadcastReceiver receiver;

    public ReceiverStatusTask(AlbumStatusBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    protected Void reportStatus(Context... contexts) {
        AlbumStatusBroadcastReceiver.triggerReport(this.receiver, contexts[0]);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // execute needs at least one argument and the first must be a Context; further arguments
        // are ignored.
        return reportStatus((Context) objArr[0]);
    }
}
