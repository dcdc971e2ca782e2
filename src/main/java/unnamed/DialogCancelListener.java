/*
 * Dialog button listener that reports any press to the stored OnWyDialogClick as
 * onDialogClick(false), whichever dialog or button index raised it.
 */
package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

public class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final BaseFragmentActivity activity;
  final OnWyDialogClick clickListener;

  public DialogCancelListener(BaseFragmentActivity activity, OnWyDialogClick clickListener)
  {
    this.activity = activity;
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The callback must be non-null by the time a button is pressed, or this call throws.
    this.clickListener.onDialogClick(false);
  }
}
