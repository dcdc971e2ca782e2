// Part of the cloud SDK replacement (not an SDK class): the fields that a row of the upload and of
// the download transfer list (UploadBean, DownloadBean) both hold.
package com.tencent.weiyun.store;

public class TransferBean implements Cloneable {
    public long id;
    public String fileId;
    public String pDirKey;
    public String fileName;
    public String localPath;
    public long insertTime;
    public long curSize;
    public long fileSize;
    public int state;
    public String sha;
    public int errorCode;
    public String errorMsg;

    TransferBean copy() {
        try {
            return (TransferBean) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
