/*
 * Click listener that calls OpenVipUtils.openVipPage with the held activity's getActivity(). It
 * passes the fixed id "jhan_wdwj", which is inserted into the page url.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.utils.OpenVipUtils;

public class OpenVipClickListener
  implements View.OnClickListener
{
  final BaseFragmentActivity activity;

  public OpenVipClickListener(BaseFragmentActivity paramBaseFragmentActivity)
  {
    this.activity = paramBaseFragmentActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    OpenVipUtils.openVipPage(this.activity.getActivity(), "jhan_wdwj");
  }
}
