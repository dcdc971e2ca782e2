// Stands in for the cloud SDK's upload request: one local file and the cloud folder it goes to (the
// folder its batch names).
package com.tencent.weiyun.transmission.upload;

public class UploadFile {
    public static class UploadBatch {
        public final String name;

        UploadBatch(String name) {
            this.name = name;
        }
    }

    public String localPath;
    public String fileName;
    public String pDirKey;
    public String cloudDirName;

    /** The count of files is not needed here. */
    public static UploadBatch createUploadBatch(int count, String name) {
        return new UploadBatch(name);
    }
}
