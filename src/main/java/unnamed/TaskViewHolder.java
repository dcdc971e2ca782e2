package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor;

/**
 * Holds the views of one transfer row, together with that row's speed processor and a byte count.
 */
public class TaskViewHolder {
   public RelativeLayout itemLayout;
   public ImageView icon;
   public TextView nameText;
   public TextView statusText;
   public ImageView statusIcon;
   public ImageView actionIcon;
   public TextView sizeText;
   public ProgressBar progressBar;
   public TextView extraText;
   public SpeedProcessor speedProcessor;
   public long bytes;
}
