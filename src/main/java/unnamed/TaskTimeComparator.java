/*
 * Orders transfer tasks by modification time, oldest first, when a list of task beans is sorted.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

import java.util.Comparator;

public class TaskTimeComparator implements Comparator {
    final TransferListAdapter adapter;

    public TaskTimeComparator(TransferListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Because this is a raw Comparator, both arguments are cast, so a non-TaskBean element
        // throws ClassCastException.
        return compareByTime((TaskBean)lhs, (TaskBean)rhs);
    }

    public int compareByTime(TaskBean task1, TaskBean task2) {
        // The sign of the difference maps to -1, 0 or 1; for example, 500 minus 800 gives -300,
        // which returns -1.
        long l = task1.taskModifyTime - task2.taskModifyTime;
        if (l == 0L) {
            return 0;
        }
        if (l > 0L) {
            return 1;
        }
        return -1;
    }
}
