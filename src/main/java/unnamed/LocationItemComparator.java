/*
 * Comparator for CloudAlbumItemData groups that judges location only by each group's first file.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

import java.util.Comparator;

/**
 * Orders items by descending sort value, then items with a location first,
 * ascending by latitude and longitude.
 */
public class LocationItemComparator implements Comparator {
    final CloudAlbumDataSource dataSource;

    public LocationItemComparator(CloudAlbumDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public int compare(Object obj1, Object obj2) {
        CloudAlbumItemData item1 = (CloudAlbumItemData)obj1;
        CloudAlbumItemData item2 = (CloudAlbumItemData)obj2;

        return compareItems(item1, item2);
    }

    public int compareItems(CloudAlbumItemData item1, CloudAlbumItemData item2) {
        double lat1;
        double lon1;
        double lat2;
        double lon2;
        int result = 0;

        if (item1.sortValue < item2.sortValue)
            result = 1;
        else if (item1.sortValue > item2.sortValue)
            result = -1;
        else {
            // Reached only on equal sortValue; both items lists must be non-empty here, since
            // get(0) is called on each.
            lat1 = item1.items.get(0).getLatitude();
            lon1 = item1.items.get(0).getLongitude();
            lat2 = item2.items.get(0).getLatitude();
            lon2 = item2.items.get(0).getLongitude();

            // A value of exactly 0.0 in either latitude or longitude counts as no location, so a
            // file at latitude 0.0 with a real longitude is treated as unlocated.
            if (lat1 != 0.0d && lon1 != 0.0d) {
                if (lat2 != 0.0d && lon2 != 0.0d) {
                    // Both located: for example latitudes 10.0 and 20.0 give -1; equal latitudes
                    // fall through to longitude, and equal pairs leave result 0.
                    if (lat1 < lat2)
                        result = -1;
                    else if (item1.items.get(0).getLatitude() > item2.items.get(0).getLatitude())
                        result = 1;
                    else {
                        if (item1.items.get(0).getLongitude() < item2.items.get(0).getLongitude())
                            result = -1;
                        else if (item1.items.get(0).getLongitude() > item2.items.get(0).getLongitude())
                            result = 1;
                    }
                } else
                    result = -1;
            } else if (lat2 != 0.0d && lon2 != 0.0d)
                result = 1;
        }

        // When neither item has a location, result keeps its initial 0.
        return result;
    }
}
