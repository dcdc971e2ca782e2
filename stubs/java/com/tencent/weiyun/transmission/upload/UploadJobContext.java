// Stands in for the cloud SDK's upload job context: what one upload job knows (sha/md5, the server's
// answer) and the status snapshot handed to listeners.
package com.tencent.weiyun.transmission.upload;

import com.tencent.weiyun.store.TransferStatus;

public class UploadJobContext {
    /** The server's answer to the upload request; "empty" names no server: the content was already stored. */
    public static class UploadRequest {
        String serverName = "";

        public String serverName() {
            return serverName;
        }
    }

    /** The shared fields (state, sizes, error, file path) are in the replacement's TransferStatus. */
    public static class StatusInfo extends TransferStatus {
        public long speed;
        public long exSpeed;
        public UploadJobContext jobContext;
    }

    String sha;
    String md5;
    private final UploadRequest request = new UploadRequest();

    public UploadRequest uploadRequest() {
        return request;
    }
}
