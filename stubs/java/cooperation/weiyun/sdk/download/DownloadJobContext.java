// Stands in for the cloud SDK's download job context: the status snapshot handed to listeners.
package cooperation.weiyun.sdk.download;

public class DownloadJobContext {
    public static class StatusInfo {
        public int state;
        public long currSize;
        public long totalSize;
        public int errorCode;
        public String errorMsg;
        public String filePath;
    }
}
