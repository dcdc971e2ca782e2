/*
 * Loads the account's pending upload paths off the main thread. Back on the main thread it
 * dismisses the progress, marks the backup scan as done and, if any path came back, sends message
 * 762 carrying the first one.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import java.util.List;

public class PendingUploadTask extends AsyncTask<Void, Void, List<String>>
{
    final CloudAlbumFragment fragment;

    public PendingUploadTask(CloudAlbumFragment paramCloudAlbumFragment) {
        this.fragment = paramCloudAlbumFragment;
    }

    @Override
    protected void onPostExecute(List<String> paramList)
    {
        this.fragment.dismissProgress();
        // Set even when the list is empty or null, so the scan counts as done either way.
        CloudAlbumFragment.setBackupScanned(this.fragment, true);
        if (CollectionUtils.isNotEmpty(paramList))
        {
            Message localMessage = Message.obtain();
            localMessage.what = 762;
            // Only the first path goes into the message.
            localMessage.obj = paramList.get(0);
            this.fragment.getHandler().sendMessage(localMessage);
        }
    }

    @Override
    protected List<String> doInBackground(Void... paramVarArgs)
    {
        return TransferProviderHelper.getPendingUploadPaths(this.fragment.getVelneliaRuntime().getAccount());
    }

    @Override
    protected void onPreExecute() {}
}
