/*
 * Holds the views of one transfer row so the adapter can refill a recycled row without looking the
 * views up again. It also keeps the row's speed processor and a timestamp next to them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor;

/**
 * 适配器Holder,加速UI刷新
 */
public class TransferViewHolder {
    public RelativeLayout container;

    public ImageView thumbnail;
    public TextView nameText;
    public TextView sizeText;
    public TextView statusText;
    public ImageView iconView;

    public ImageView checkBox;
    public ProgressBar progressBar;
    public TextView dateText;

    public SpeedProcessor speedProcessor;
    public long timestamp;
}
