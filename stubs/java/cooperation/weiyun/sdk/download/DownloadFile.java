// Stands in for the cloud SDK's download request: one stored cloud file to fetch.
package cooperation.weiyun.sdk.download;

public class DownloadFile {
    public String fileId;
    public String fileName;
    public String sha;
    public long fileSize;
    public String pDirKey;
    public String thumbUrl;
}
