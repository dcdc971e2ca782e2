/*
 * Public holder for a header's four text views, with no behavior.
 */
package unnamed;

import android.widget.TextView;

public class HeaderViewHolder {
   public TextView titleView;
   public TextView primaryActionView;
   public TextView hintView;
   public TextView secondaryActionView;
}
