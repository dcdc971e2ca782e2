/*
 * Builds a group of four item holders from a single row view, and links each holder back to the
 * group so a holder can reach the others in its row.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

public class AlbumItemHolderGroup {
    public CloudAlbumItemData item;
    final CloudAlbumAdapter adapter;
    public CloudAlbumAdapter.ItemHolder[] holders;
    public AlbumItemHolderGroup(CloudAlbumAdapter adapter, View view) {
        this.adapter = adapter;
        this.holders = new CloudAlbumAdapter.ItemHolder[4];
        int index=0;
        while (index < 4) {
            // Each slot's child view is found by the id at the same index in the adapter's id
            // table, which therefore needs at least four entries; setTag lets a clicked view find
            // its holder.
            CloudAlbumAdapter.ItemHolder holder = new CloudAlbumAdapter.ItemHolder(adapter, view.findViewById(CloudAlbumAdapter.getItemViewIds()[index]));
            holder.itemView.setTag(holder);
            holder.group = this;
            this.holders[index] = holder;
            index+=1;
        }
    }
}
