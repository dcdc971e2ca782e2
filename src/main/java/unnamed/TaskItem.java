package unnamed;

/**
 * A loaded task waiting to be queued: its id and status.
 */
public class TaskItem {
    public long taskId;
    public int status;

    public TaskItem(Object unused) {
    }
}
