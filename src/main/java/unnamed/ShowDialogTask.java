/*
 * Runnable that replaces the activity's progress dialog with a new one built by DialogUtil.a from
 * messageId, then shows it. The previous dialog is dismissed first, so only the newest one stays
 * on screen.
 */
package unnamed;

import com.tencent.mobileqq.utils.DialogUtil;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;

public class ShowDialogTask
  implements Runnable
{
  final BaseFragmentActivity activity;
  final boolean cancelable;
  final int messageId;

  public ShowDialogTask(BaseFragmentActivity paramBaseFragmentActivity, int paramInt, boolean paramBoolean)
  {
    this.activity = paramBaseFragmentActivity;
    this.messageId = paramInt;
    this.cancelable = paramBoolean;
  }

  @Override
  public void run()
  {
    // The old dialog is dismissed before its field is overwritten; otherwise it would stay visible
    // with no reference left to close it.
    if (BaseFragmentActivity.getProgressDialog(this.activity) != null)
      BaseFragmentActivity.getProgressDialog(this.activity).dismiss();
    BaseFragmentActivity.setProgressDialog(this.activity, DialogUtil.a(this.activity, this.messageId));
    // cancelable sets only touch-outside dismissal here; the back-key behaviour stays as
    // DialogUtil.a configured it.
    BaseFragmentActivity.getProgressDialog(this.activity).setCanceledOnTouchOutside(this.cancelable);
    BaseFragmentActivity.getProgressDialog(this.activity).show();
  }
}
