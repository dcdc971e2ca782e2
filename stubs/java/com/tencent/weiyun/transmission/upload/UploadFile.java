// Stands in for the cloud SDK's upload request: one local file, its place in a batch and the cloud
// folder it goes to.
package com.tencent.weiyun.transmission.upload;

public class UploadFile {
    public static class UploadBatch {
        public final int count;
        public final String name;

        UploadBatch(int count, String name) {
            this.count = count;
            this.name = name;
        }
    }

    public String localPath;
    public String fileName;
    public String pDirKey;
    public String cloudDirName;
    public UploadBatch batch;
    public int index;

    public static UploadBatch createUploadBatch(int count, String name) {
        return new UploadBatch(count, name);
    }
}
