/*
 * AsyncTask that reloads the presenter's task list off the main thread. Back on the main thread,
 * it dismisses the progress display and sends message 157 to the fragment's handler.
 */
package unnamed;

import android.os.AsyncTask;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

public class TransferTaskLoader extends AsyncTask {
    final TransferListFragment fragment;

    public TransferTaskLoader(TransferListFragment transferListFragment) {
        this.fragment = transferListFragment;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Reloads the fragment's shared presenter in place and returns that same instance.
     */
    protected TaskPresenter loadPresenter(Void... voidArr) {
        this.fragment.presenter.reloadTasks();
        return this.fragment.presenter;
    }

    /**
     * The argument is not read; the reload has already happened in the background step.
     */
    protected void showResult(TaskPresenter taskPresenter) {
        this.fragment.dismissProgress();
        this.fragment.getHandler().sendEmptyMessage(157);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // Because the AsyncTask types are raw, these casts do the routing, so execute must get no
        // arguments or Void values.
        return loadPresenter((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((TaskPresenter) obj);
    }
}
