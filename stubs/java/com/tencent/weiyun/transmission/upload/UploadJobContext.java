// Stands in for the cloud SDK's upload job context: what one upload job knows (file, sha/md5, the
// server's answer) and the status snapshot handed to listeners.
package com.tencent.weiyun.transmission.upload;

public class UploadJobContext {
    /** The server's answer to the upload request; "empty" names no server: the content was already stored. */
    public static class UploadRequest {
        String serverName = "";

        public String serverName() {
            return serverName;
        }
    }

    public static class StatusInfo {
        public int state;
        public long currSize;
        public long totalSize;
        public long speed;
        public long exSpeed;
        public int errorCode;
        public String errorMsg;
        public String filePath;
        public UploadJobContext jobContext;
    }

    final long jobId;
    final UploadFile file;
    String sha;
    String md5;
    private final UploadRequest request = new UploadRequest();

    UploadJobContext(long jobId, UploadFile file) {
        this.jobId = jobId;
        this.file = file;
    }

    public UploadRequest uploadRequest() {
        return request;
    }
}
