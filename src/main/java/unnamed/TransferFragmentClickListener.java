/*
 * Click listener that fetches the task manage activity's transfer fragment at click time and calls
 * showOptionsMenu on it.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;

public class TransferFragmentClickListener
  implements View.OnClickListener
{
  final TaskManageActivity activity;

  public TransferFragmentClickListener(TaskManageActivity paramTaskManageActivity)
  {
    this.activity = paramTaskManageActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    TaskManageActivity.getTransferFragment(this.activity).showOptionsMenu();
  }
}
