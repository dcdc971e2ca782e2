package unnamed;

import com.velnelia.plugin.utils.MediaStoreHelper;

import java.util.Comparator;

/**
 * Orders albums by name; albums without a name come last.
 */
public class NameComparator implements Comparator<MediaStoreHelper.GalleryEntity> {
    @Override
    public int compare(MediaStoreHelper.GalleryEntity lhs, MediaStoreHelper.GalleryEntity rhs) {
        if (lhs.name == null || rhs.name == null) {
            return lhs.name == null ? (rhs.name == null ? 0 : 1) : -1;
        }
        return lhs.name.compareTo(rhs.name);
    }
}
