/*
 * A task check policy for the cloud album screen that lets every task through, because
 * isTaskAllowed returns true whatever task it receives.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

public class AcceptAllAlbumPolicy
    implements TaskPresenter.TaskCheckPolicy
{
    final CloudAlbumFragment fragment;

    public AcceptAllAlbumPolicy(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isTaskAllowed(TaskBean task)
    {
        return true;
    }
}
