/*
 * On each selection change, reads the fragment's selected items and passes them to
 * CloudAlbumFragment.updateSelectionCount; a null list skips the update, while an empty list is
 * still passed.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.List;

public class SelectChangeListener implements CloudAlbumFragment.OnItemSelectChangeListener {
    final CloudAlbumFragment fragment;
    public SelectChangeListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelectChanged() {
        List<FileItem> selectedItems = this.fragment.getSelectedItems();
        if (selectedItems != null)
            CloudAlbumFragment.updateSelectionCount(this.fragment, selectedItems);
    }
}
