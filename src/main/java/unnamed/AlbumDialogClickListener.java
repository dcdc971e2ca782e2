/*
 * Runs one of three album actions after the user confirms a dialog, picked by the choice code
 * given at construction.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.List;

public class AlbumDialogClickListener implements OnWyDialogClick {
    final int choice;
    final List items;
    final CloudAlbumFragment fragment;

    public AlbumDialogClickListener(CloudAlbumFragment cloudAlbumFragment, int choice, List items) {
        this.fragment = cloudAlbumFragment;
        this.choice = choice;
        this.items = items;
    }

    @Override
    public boolean onDialogClick(boolean confirmed) {
        if (confirmed) {
            // Choice 0 rescans local photos, 1 starts the upload thread for items, and 2 downloads
            // the current selection, each with true; any other value does nothing.
            switch (this.choice) {
                case 0:
                    this.fragment.scanLocalPhotos(true);
                    break;
                case 1:
                    CloudAlbumFragment.startUploadThread(this.fragment, this.items, true);
                    break;
                case 2:
                    this.fragment.downloadSelectedItems(true);
                    break;
            }
        }
        // Returns false on both confirm and cancel.
        return false;
    }
}
