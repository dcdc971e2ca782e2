/*
 * Orders album items for the timeline, with higher dayIndex values first. Within one day, items
 * whose first file has a location come before those without, sorted by latitude and then longitude
 * ascending. Only files.get(0) of each item is read, so every item needs at least one file and
 * that element must be a FileItem.
 */
package unnamed;

import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

import java.util.Comparator;

/**
 * 时间轴>位置比较器
 */
public class AlbumItemLocationComparator implements Comparator<CloudAlbumItemData> {

	public AlbumItemLocationComparator(CloudAlbumDataSource ds) {
		source = ds;
	}

	@Override
	public int compare(CloudAlbumItemData o1, CloudAlbumItemData o2) {
		return compareItems(o1, o2);
	}

	public int compareItems(CloudAlbumItemData o1, CloudAlbumItemData o2) {
		// 优先从时间轴间顺序开始比较
		if (o1.dayIndex < o2.dayIndex) {
			// Example: a dayIndex of 3 against 5 returns 1, so day 5 sorts ahead of day 3.
			return 1;
		} else if (o1.dayIndex > o2.dayIndex) {
			return -1;
		}
		// 时间轴内按照经纬度升序排列
		else {
			// 有经纬度的item排在没有经纬度的前面
			double longitude1 = 0, longitude2 = 0, latitude1 = 0, latitude2 = 0;
			latitude1 = ((FileItem) o1.files.get(0)).latitude;
			longitude1 = ((FileItem) o1.files.get(0)).longitude;

			latitude2 = ((FileItem) o2.files.get(0)).latitude;
			longitude2 = ((FileItem) o2.files.get(0)).longitude;

			// A position counts as present only when both coordinates are nonzero, so (30.5, 0) is
			// treated as having no location. Two items without a location compare as 0.
			if (latitude1 != 0 && longitude1 != 0) {
				if (latitude2 != 0 && longitude2 != 0) {
					if (latitude1 < latitude2) {
						return -1;
					} else if (((FileItem) o1.files.get(0)).latitude > ((FileItem) o2.files.get(0)).latitude) {
						return 1;
					} else if (((FileItem) o1.files.get(0)).longitude < ((FileItem) o2.files.get(0)).longitude) {
						return -1;
					} else if (((FileItem) o1.files.get(0)).longitude > ((FileItem) o2.files.get(0)).longitude) {
						return 1;
					}
				} else {
					return -1;
				}
			} else {
				if (latitude2 != 0 && longitude2 != 0) {
					return 1;
				}
			}
		}

		return 0;
	}

	final CloudAlbumDataSource source;
}
