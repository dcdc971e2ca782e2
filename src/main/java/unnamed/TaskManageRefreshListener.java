/*
 * Logs a tap on the task manager screen's refresh control and tells its transfer list fragment to
 * refresh.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;

public class TaskManageRefreshListener implements View.OnClickListener {
    final TaskManageActivity activity;

    public TaskManageRefreshListener(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS3ku/ch/o4s2OBvu25ii5cHu/vH6yWGCXGRJYYGVln8F9mIJJRKwzIu8bpOc7D760i7CGq1gjpVH");
        // The fragment is read through a static accessor at click time and must already exist,
        // since no null check is made.
        TaskManageActivity.getTransferListFragment(this.activity).refresh();
    }
}
