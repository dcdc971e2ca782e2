/*
 * Logs a tap on the album screen's task control and opens the task manager screen through an
 * explicit intent sent from the cloud album activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;

public class TaskManageOpenListener implements View.OnClickListener {
    final CloudAlbumActivity activity;

    public TaskManageOpenListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS5hJzm06IFgnU1w/6/2AxMF/ouVnQDTfU/S8P5bGMHcubGl4NaWzlb9HiLBH/b7d118LBmZljjmP3B54sjUEDg4=");
        // The intent carries no extras or flags, so the task manager screen opens with default
        // launch behaviour and receives no state from this screen.
        Intent localIntent = new Intent(this.activity, TaskManageActivity.class);
        this.activity.startActivity(localIntent);
    }
}
