/*
 * Orders TaskBeans by taskModifyTime, newest first; the presenter given at construction is stored
 * but not read.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.presenter.TaskPresenter;

import java.util.Comparator;

public class TaskModifyTimeDescComparator
    implements Comparator
{

    public TaskModifyTimeDescComparator(TaskPresenter taskpresenter)
    {
        presenter = taskpresenter;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByModifyTime((TaskBean)lhs, (TaskBean)rhs);
    }

    public int compareByModifyTime(TaskBean task1, TaskBean task2)
    {
        long l = task1.taskModifyTime - task2.taskModifyTime;
        if (l == 0L)
        {
            return 0;
        }
        // The signs are flipped: 100 against 250 gives -150, so 1, which puts the later time
        // first.
        return l <= 0L ? 1 : -1;
    }

    final TaskPresenter presenter;
}
