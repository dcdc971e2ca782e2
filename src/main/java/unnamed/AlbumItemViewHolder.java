/*
 * Plain holder of the views and item data for one list cell, with no behaviour, so callers fill
 * and read every field themselves.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

public class AlbumItemViewHolder {
    public CheckBox checkBox;
    public View container;
    public TextView durationText;
    public CloudAlbumItemData item;
    public TextView titleText;
    public View view;
}
