package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor;

/**
 * Holds the views of one transfer row, together with that row's speed processor and task id.
 */
public class TaskViewHolder {
   public RelativeLayout progressContainer;
   public ImageView thumbnailView;
   public TextView nameView;
   public TextView statusView;
   public ImageView statusIcon;
   public ImageView actionIcon;
   public TextView speedView;
   public ProgressBar progressBar;
   public TextView actionView;
   public SpeedProcessor speedProcessor;
   public long taskId;
}
