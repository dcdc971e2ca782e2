/*
 * Runnable that rebinds the location of one album cell, reading the adapter, holder and item data
 * from its owning fetch listener when it runs.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;

class PoiUpdateTask implements Runnable {
    final PoiFetchListener owner;

    PoiUpdateTask(PoiFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CloudAlbumAdapter.bindLocation(this.owner.adapter, this.owner.holder, this.owner.itemData);
    }
}
