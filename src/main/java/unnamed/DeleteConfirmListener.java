/*
 * Confirmation handler: agreeing calls CloudAlbumFragment.openVelneliaAppFor on the fragment,
 * refusing does nothing, and both return false.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

public class DeleteConfirmListener implements OnWyDialogClick {
    final CloudAlbumFragment fragment;
    public DeleteConfirmListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDialogClick(boolean agree) {
        if (agree) {
            CloudAlbumFragment.openVelneliaAppFor(this.fragment);
        }

        return false;
    }
}
