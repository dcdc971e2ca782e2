package unnamed;

import com.velnelia.plugin.cloudalbum.adapter.TransferListAdapter;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;

import java.util.Comparator;

/**
 * Orders tasks by time, oldest first. Example: times 5 and 9 return -1.
 */
public class TaskTimeComparator implements Comparator {
    final TransferListAdapter adapter;

    public TaskTimeComparator(TransferListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compareByTime((TaskBean)paramObject1, (TaskBean)paramObject2);
    }

    public int compareByTime(TaskBean paramTaskBean1, TaskBean paramTaskBean2) {
        // Only the sign of the difference is used, so the long value is never narrowed to an int.
        long l = paramTaskBean1.taskModifyTime - paramTaskBean2.taskModifyTime;
        if (l == 0L) {
            return 0;
        }
        if (l > 0L) {
            return 1;
        }
        return -1;
    }
}
