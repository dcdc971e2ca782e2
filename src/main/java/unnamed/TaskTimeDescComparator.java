/*
 * Sorts transfer tasks by taskModifyTime, with the most recently modified first.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

import java.util.Comparator;

/**
 * 任务时间比较器,时间晚的排在前面
 */
public class TaskTimeDescComparator implements Comparator {
	final TransferListAdapter adapter;

	public TaskTimeDescComparator(TransferListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareTasks((TaskBean) o1, (TaskBean) o2);
	}

	public int compareTasks(TaskBean task1, TaskBean task2) {
		// Example: times of 900 and 400 give a result of 500, which returns -1, so the task
		// modified at 900 sorts first.
		long result = task1.taskModifyTime - task2.taskModifyTime;
		if (0 == result) {
			return 0;
		} else if (result > 0) {
			return -1;
		} else {
			return 1;
		}
	}
}
