// Part of the cloud SDK replacement (not an SDK class): the fields that the upload and the download
// status snapshots handed to listeners (UploadJobContext.StatusInfo, DownloadJobContext.StatusInfo)
// both hold.
package com.tencent.weiyun.store;

public class TransferStatus {
    public int state;
    public long currSize;
    public long totalSize;
    public int errorCode;
    public String errorMsg;
    public String filePath;
}
