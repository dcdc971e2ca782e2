// Stands in for a row of the cloud SDK's download transfer list (the device-side record of a job).
package cooperation.weiyun.sdk.download.transferlist;

public class DownloadBean {
    public long id;
    public String fileId;
    public String pDirKey;
    public String fileName;
    public String localPath;
    public long insertTime;
    public String thumbUrl;
    public long curSize;
    public long fileSize;
    public int state;
    public String sha;
    public int errorCode;
    public String errorMsg;
    public String cloudPath;

    DownloadBean copy() {
        DownloadBean b = new DownloadBean();
        b.id = id;
        b.fileId = fileId;
        b.pDirKey = pDirKey;
        b.fileName = fileName;
        b.localPath = localPath;
        b.insertTime = insertTime;
        b.thumbUrl = thumbUrl;
        b.curSize = curSize;
        b.fileSize = fileSize;
        b.state = state;
        b.sha = sha;
        b.errorCode = errorCode;
        b.errorMsg = errorMsg;
        b.cloudPath = cloudPath;
        return b;
    }
}
