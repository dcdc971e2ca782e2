/*
 * Sends a tap on a location label to the adapter's item click listener, together with the
 * coordinates, time and address that were fixed when the label was bound.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;

public class AlbumLocationClickListener implements View.OnClickListener {
    final CloudAlbumAdapter adapter;
    final String address;
    final double latitude;
    final double longitude;
    final long timestamp;

    public AlbumLocationClickListener(CloudAlbumAdapter adapter, double latitude, double longitude, long timestamp, String address) {
        this.adapter = adapter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        // The listener is fetched at click time, and the call is skipped when none is set, so such
        // taps do nothing.
        if (CloudAlbumAdapter.getItemClickListener(this.adapter) != null) {
            CloudAlbumAdapter.getItemClickListener(this.adapter).onLocationClick(this.latitude, this.longitude, this.timestamp, this.address);
        }
    }
}
