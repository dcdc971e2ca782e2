package unnamed;

/**
 * Holds a path and task id pair; only classes in this package can construct one.
 */
public class TaskRecord {    
    TaskRecord() {
    }
    public String path;
    public long taskId;
    }
