/*
 * Applies a fetched place to one album item: on success the first PoiItem of a non-empty list, if
 * not null, goes to the item's applyPoiLocation. Errors and empty lists leave the item unchanged,
 * whether they come from cache or not.
 */
package unnamed;

import com.tencent.weiyun.data.PoiItem;
import com.tencent.weiyun.poi.PoiManager;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataSource;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import java.util.List;

public class PoiFetchCallback implements PoiManager.IFetchPoiListener {
    final CloudAlbumDataSource dataSource;
    final CloudAlbumItemData itemData;

    public PoiFetchCallback(CloudAlbumDataSource dataSource, CloudAlbumItemData data) {
        this.dataSource = dataSource;
        this.itemData = data;
    }

    public void onError(int errorCode, String errorMsg, boolean fromCache) {
    }

    public void onSuccess(List<PoiItem> list, boolean fromCache) {
        PoiItem item = null;

        if (CollectionUtils.isNotEmpty(list)) {
            // Only the first result is applied; later entries are ignored.
            item = list.get(0);
            if (item != null)
                itemData.applyPoiLocation(item);
        }
    }
}
