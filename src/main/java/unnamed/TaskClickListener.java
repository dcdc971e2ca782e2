/*
 * Click listener for one transfer task. Any click passes the stored TaskBean to onPrimaryClick on
 * the adapter's header action listener, which is looked up at click time rather than at
 * construction.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

public class TaskClickListener
  implements View.OnClickListener
{
  final TransferListAdapter adapter;
  final TaskBean bean;

  public TaskClickListener(TransferListAdapter paramTransferListAdapter, TaskBean paramTaskBean)
  {
    this.adapter = paramTransferListAdapter;
    this.bean = paramTaskBean;
  }

  @Override
  public void onClick(View paramView)
  {
    TransferListAdapter.getHeaderActionListener(this.adapter).onPrimaryClick(this.bean);
  }
}
