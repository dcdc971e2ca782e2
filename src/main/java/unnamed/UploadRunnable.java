/*
 * Runnable that lowers its thread to background priority, then uploads the given items through the
 * fragment, passing the refresh flag through unchanged.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.List;

public class UploadRunnable
    implements Runnable
{
    final CloudAlbumFragment fragment;
    final List items;
    final boolean refresh;

    public UploadRunnable(CloudAlbumFragment paramCloudAlbumFragment, List paramList, boolean paramBoolean) {
        this.fragment = paramCloudAlbumFragment;
        this.items = paramList;
        this.refresh = paramBoolean;
    }

    @Override
    public void run()
    {
        // Set before the upload so the whole transfer runs at reduced priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        fragment.uploadSelectedFiles(items, refresh);
    }
}
