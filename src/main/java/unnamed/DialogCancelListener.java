package unnamed;

import android.content.DialogInterface;

import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;

/**
 * Reports false to the wrapped callback. The dialog, the button and the stored activity are not
 * used.
 */
public class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final BaseFragmentActivity activity;
  final OnWyDialogClick clickListener;

  public DialogCancelListener(BaseFragmentActivity paramBaseFragmentActivity, OnWyDialogClick paramOnWyDialogClick)
  {
    this.activity = paramBaseFragmentActivity;
    this.clickListener = paramOnWyDialogClick;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.clickListener.onDialogClick(false);
  }
}
