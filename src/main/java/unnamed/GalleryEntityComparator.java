/*
 * Orders gallery entities by count, largest first, with equal counts giving 0; for example, counts
 * 5 and 3 give -1, so 5 sorts ahead.
 */
package unnamed;

import com.velnelia.plugin.utils.MediaStoreHelper;

import java.util.Comparator;

public final class GalleryEntityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntities((MediaStoreHelper.GalleryEntity)lhs, (MediaStoreHelper.GalleryEntity)rhs);
    }
 
    public int compareEntities(MediaStoreHelper.GalleryEntity a,
                            MediaStoreHelper.GalleryEntity b) {
        return a.count > b.count ? -1 : (a.count < b.count ? 1 : 0);
    }
}
