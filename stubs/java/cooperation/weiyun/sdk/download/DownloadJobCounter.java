// Stands in for the cloud SDK's download job counts, by state.
package cooperation.weiyun.sdk.download;

public class DownloadJobCounter {
    public int waiting;
    public int running;
    public int suspended;
    public int failed;
}
