// Stands in for the cloud SDK's fetcher of a new upload's address: holds what the request describes (the
// folder keys and the device id are not part of it).
package com.velnelia.sdk.job.af;

public abstract class UploadAddressFetcher extends AddressFetcher {
    protected final String mFileName;
    protected final String mSha;
    protected final long mTotalSize;
    protected final String mMd5;
    protected String mFileId;
    protected volatile boolean mDone;

    public UploadAddressFetcher(String fileName, String localPath, String sha, long totalSize, String md5,
                                String parentDirKey, String parentParentDirKey, String fileId, String bid) {
        this.mFileName = fileName;
        this.mSha = sha;
        this.mTotalSize = totalSize;
        this.mMd5 = md5;
        this.mFileId = fileId;
    }
}
