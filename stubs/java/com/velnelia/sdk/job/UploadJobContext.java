// Stands in for the cloud SDK's upload job context: the local file, its hashes, its place in the cloud
// (file id, parent keys) and how far it has been sent.
package com.velnelia.sdk.job;

public class UploadJobContext extends JobContext {
    private final String srcPath;
    private String fileName;
    private long curSize;
    private long totalSize;
    private boolean contentExist;
    private String fileId;
    private String md5;
    private String sha;
    private String parentDirKey;
    private String parentParentDirKey;
    private String fileNote;
    private long modifyTime;
    private boolean fileBackup;

    public UploadJobContext(long uin, long id, String srcPath) {
        super(id);
        this.srcPath = srcPath;
    }

    public String getSrcPath() { return srcPath; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public long getCurSize() { return curSize; }

    public void setCurSize(long curSize) { this.curSize = curSize; }

    public long getTotalSize() { return totalSize; }

    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    public boolean IsContentExist() { return contentExist; }

    public void setContentExist(boolean contentExist) { this.contentExist = contentExist; }

    public String getFileId() { return fileId; }

    public void setFileId(String fileId) { this.fileId = fileId; }

    public String getMd5() { return md5; }

    public void setMd5(String md5) { this.md5 = md5; }

    public String getSha() { return sha; }

    public void setSha(String sha) { this.sha = sha; }

    public String getParentDirKey() { return parentDirKey; }

    public void setParentDirKey(String parentDirKey) { this.parentDirKey = parentDirKey; }

    public String getParentParentDirKey() { return parentParentDirKey; }

    public void setParentParentDirKey(String key) { this.parentParentDirKey = key; }

    public void setFileNote(String fileNote) { this.fileNote = fileNote; }

    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }

    public void setFileBackup(boolean fileBackup) { this.fileBackup = fileBackup; }
}
