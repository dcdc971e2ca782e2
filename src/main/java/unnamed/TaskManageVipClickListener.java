/*
 * Logs the tap and opens the membership page from the task manager screen, using the same source
 * tag that the content screen's button passes.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;
import com.velnelia.plugin.utils.OpenVipUtils;

public class TaskManageVipClickListener implements View.OnClickListener {
    final TaskManageActivity activity;

    public TaskManageVipClickListener(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS3ku/ch/o4s2OBvu25ii5cHu/vH6yWGCXIrG3bAkuWHh3Ua8AzGOsIH34ATZNOdiIkmCc8dPo7RAOAW8Q2TyQ0MBBb3JwlzBVg==");
        // getActivity gives the host activity, which serves as the page's launching context.
        OpenVipUtils.openVipPage(this.activity.getActivity(), "jhan_wdwj");
    }
}
