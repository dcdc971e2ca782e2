// Stands in for a row of the cloud SDK's upload transfer list (the device-side record of a job).
package com.tencent.weiyun.transmission.upload.transferlist;

public class UploadBean {
    public long id;
    public String fileId;
    public String pDirKey;
    public String fileName;
    public String localPath;
    public long insertTime;
    public long localModified;
    public String thumbUri;
    public long curSize;
    public long fileSize;
    public int state;
    public String sha;
    public long duration;
    public int errorCode;
    public String errorMsg;
    public String cloudDirName;

    UploadBean copy() {
        UploadBean b = new UploadBean();
        b.id = id;
        b.fileId = fileId;
        b.pDirKey = pDirKey;
        b.fileName = fileName;
        b.localPath = localPath;
        b.insertTime = insertTime;
        b.localModified = localModified;
        b.thumbUri = thumbUri;
        b.curSize = curSize;
        b.fileSize = fileSize;
        b.state = state;
        b.sha = sha;
        b.duration = duration;
        b.errorCode = errorCode;
        b.errorMsg = errorMsg;
        b.cloudDirName = cloudDirName;
        return b;
    }
}
