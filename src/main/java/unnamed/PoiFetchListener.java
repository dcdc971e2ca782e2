/*
 * Receives a point-of-interest lookup result for one album item. It stores the first returned
 * PoiItem on the item's data, then posts a PoiLocationRunnable so the location is bound to the
 * item's view on the UI thread.
 */
package unnamed;

import com.tencent.weiyun.data.PoiItem;
import com.tencent.weiyun.poi.PoiManager;
import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;

import java.util.List;

public class PoiFetchListener
  implements PoiManager.IFetchPoiListener
{
  final CloudAlbumAdapter adapter;
  final ItemViewHolder holder;
  final CloudAlbumItemData itemData;

  public PoiFetchListener(CloudAlbumAdapter paramCloudAlbumAdapter, CloudAlbumItemData paramCloudAlbumItemData, ItemViewHolder paramItemViewHolder)
  {
    this.adapter = paramCloudAlbumAdapter;
    this.itemData = paramCloudAlbumItemData;
    this.holder = paramItemViewHolder;
  }

  /**
   * Errors are dropped, so the item keeps whatever location it already had and its view is not
   * rebound.
   */
  public void onError(int paramInt, String paramString, boolean paramBoolean)
  {
  }

  public void onSuccess(List<PoiItem> pois, boolean paramBoolean)
  {
    if (CollectionUtils.isNotEmpty(pois))
    {
      // Only the first entry is used; if it is null, handling stops even when later entries exist.
      PoiItem localPoiItem = pois.get(0);
      if (localPoiItem != null)
      {
        this.itemData.applyPoiLocation(localPoiItem);
        // View binding is posted with runOnUiThread because views must be updated on the UI
        // thread.
        CloudAlbumAdapter.getActivity(this.adapter).runOnUiThread(new PoiLocationRunnable(this));
      }
    }
  }
}
