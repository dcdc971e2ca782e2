/*
 * Keeps the fragment's selection count in step with its items: each selection change fetches the
 * selected list and passes it to updateSelectionCount.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.List;

public class AlbumSelectChangeListener implements CloudAlbumFragment.OnItemSelectChangeListener {

    public AlbumSelectChangeListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelectChanged() {
        List selectedItems = fragment.getSelectedItems();
        // A null list skips the update and leaves the previous count in place.
        if (selectedItems != null) {
            CloudAlbumFragment.updateSelectionCount(fragment, selectedItems);
        }
    }

    final CloudAlbumFragment fragment;
}
