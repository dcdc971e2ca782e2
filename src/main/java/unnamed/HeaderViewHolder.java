package unnamed;

import android.widget.TextView;

/**
 * Holds the text views of one section header row.
 */
public class HeaderViewHolder {
   public TextView titleText;
   public TextView countText;
   public TextView tipText;
   public TextView actionText;
}
