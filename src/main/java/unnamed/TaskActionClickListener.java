/*
 * Click listener for one transfer row; on each click it fetches the adapter's task action listener
 * through TransferListAdapter.getTaskActionListener and passes it this row's TaskBean.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

public class TaskActionClickListener implements View.OnClickListener
{
   final TransferListAdapter adapter;
   final TaskBean bean;

   public TaskActionClickListener(TransferListAdapter adapter, TaskBean bean)
   {
      this.adapter = adapter;
      this.bean = bean;
   }

   public void onClick(View view)
   {
      TransferListAdapter.getTaskActionListener(this.adapter).onTaskAction(this.bean);
   }
}
