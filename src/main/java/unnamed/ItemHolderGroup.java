/*
 * Binds one adapter row to four item holders. Each holder's view is found in the row view by an id
 * from CloudAlbumAdapter, and each holder is linked back to this group.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter.ItemHolder;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

public class ItemHolderGroup
{
  final CloudAlbumAdapter adapter;
  public CloudAlbumItemData itemData;
  public ItemHolder[] holders;

  public ItemHolderGroup(CloudAlbumAdapter adapter, View view)
  {
    this.adapter = adapter;
    this.holders = new ItemHolder[4];
    // One row holds four items, so getItemViewIds() must return at least four ids.
    for (int i = 0; i < 4; i++)
    {
      // findViewById returns null for an id that is not in this row view, and the next line would
      // then throw.
      ItemHolder localItemHolder = new ItemHolder(adapter, view.findViewById(CloudAlbumAdapter.getItemViewIds()[i]));
      // Tagging lets code that holds only the view get its holder back through getTag.
      localItemHolder.itemView.setTag(localItemHolder);
      // Back-link so each item holder can reach the group it belongs to.
      localItemHolder.rowHolder = this;
      this.holders[i] = localItemHolder;
    }
  }
}
