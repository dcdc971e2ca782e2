/*
 * Runnable that brings a check box back in line with the current selection. It checks the button
 * exactly when the adapter's selected-id set holds the owning listener's path.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumChooseAdapter;

class CheckStateRefreshRunnable
        implements Runnable
{
    final AlbumCheckChangeListener owner;
    final CompoundButton button;

    CheckStateRefreshRunnable(AlbumCheckChangeListener listener, CompoundButton button)
    {
        this.owner = listener;
        this.button = button;
    }

    @Override
    public void run()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COonbzxoT0nHNJMlEnJVqLmHDPDKVU99zwkNCCQ1AGAYQ6yaq9cVKZxiOSxwh1H64RaiPYkqVBGwXxEUS8ZPF2Qzb+RJ6IZvoEo3J7XwUbIm/eTqagZRuFb7hlEEbuSkPOOYMp1mraBGmuMeccaHLHZzUifMRVyqarrDHlrmxpHZ1XhumOgpo8U+YTaw8GK3/q8waApqYwCBEdT8Jih/BYrXQ==", 0);
        // The adapter and the path are read from the owner when this runs, not when it is built,
        // so the latest selection applies. For example, a path in the set gives checked and a path
        // not in it gives unchecked.
        this.button.setChecked(AlbumChooseAdapter.getSelectedIds(this.owner.adapter).contains(this.owner.path));
    }
}
