/*
 * On a tap, logs the event and opens the membership page from the content screen's host activity,
 * tagging the request with a fixed source string.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.PreciseLogCat_raven;
import com.velnelia.plugin.cloudalbum.activity.ContentActivity;
import com.velnelia.plugin.utils.OpenVipUtils;

public class ContentVipClickListener implements View.OnClickListener {
    final  ContentActivity activity;

    public ContentVipClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreciseLogCat_raven.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2duhXvTkg83Ibt6Y0Ktr7t5jDYUiJorOS7aNNHjDRA2gA8xjGCmp/zbipgeTQzeI5152UDJzqTact/O2F0CQEGJbS/wdC1oSzV4XdSe4G0k3kKfzK3TYOwMKyldOg42gnw==");
        // getActivity supplies the launching context; the source tag is the same constant that the
        // task manager screen's button passes.
        OpenVipUtils.openVipPage(this.activity.getActivity(), "jhan_wdwj");
    }
}
