/*
 * Plain holder for one list item's views and its bound CloudAlbumItemData. No constructor assigns
 * anything, so every public field starts null and is filled in by the code that creates the
 * holder.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumItemData;

public class ItemViewHolder
{
  public CheckBox checkBox;
  public TextView extraText;
  public View extraView;
  public CloudAlbumItemData itemData;
  public View itemView;
  public TextView nameText;

  private ItemViewHolder()
  {
  }

  // Access constructor; the argument is ignored.
  public ItemViewHolder(FileTakenTimeComparator marker)
  {
    this();
  }
}
