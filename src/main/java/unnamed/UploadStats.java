/*
 * Upload counters that start at zero; the public constructor ignores its task argument.
 */
package unnamed;

public class UploadStats 
{
    public int uploadedCount;
    public long uploadedBytes;
    
    private UploadStats()
    {
    }

    public UploadStats(UploadFinishTask task)
    {
        this();
    }
}
