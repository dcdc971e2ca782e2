/*
 * Holds one loaded task's id and name for callers in this package.
 */
package unnamed;

public class TaskLoadInfo 
{
    public long taskId;
    public String taskName;
    
    TaskLoadInfo()
    {
        
    }
}
