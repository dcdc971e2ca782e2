/*
 * Click listener for one task row. It holds the adapter and the task assigned through setTask for
 * that row.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

public class TaskSelectClickListener implements View.OnClickListener {
    public TaskSelectClickListener(TransferListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
    }

    private TaskBean task;
    final TransferListAdapter adapter;
}
