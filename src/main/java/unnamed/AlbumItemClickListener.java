/*
 * Forwards a tap on one album cell to the adapter's item click listener, passing along the item
 * data captured when this listener was built.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

public class AlbumItemClickListener implements View.OnClickListener {
    final CloudAlbumAdapter adapter;
    final CloudAlbumItemData item;

    public AlbumItemClickListener(CloudAlbumAdapter adapter, CloudAlbumItemData item) {
    this.adapter = adapter;
    this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The listener is looked up at click time, so a tap with none set is simply ignored.
        if (CloudAlbumAdapter.getItemClickListener(this.adapter) != null) {
            CloudAlbumAdapter.getItemClickListener(this.adapter).onItemClick(this.item);
        }
    }
}
