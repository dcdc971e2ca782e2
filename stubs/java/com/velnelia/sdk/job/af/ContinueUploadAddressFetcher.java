// Stands in for the cloud SDK's fetcher of the address to continue an upload that already has a file id.
package com.velnelia.sdk.job.af;

public abstract class ContinueUploadAddressFetcher extends AddressFetcher {
    protected final String mFildId;
    protected final String mParentDirKey;
    protected final String mGrandparentDirKey;
    protected final String mSha;
    protected final String mFileName;

    public ContinueUploadAddressFetcher(String fileId, String parentDirKey, String parentParentDirKey,
                                        String sha, String fileName) {
        this.mFildId = fileId;
        this.mParentDirKey = parentDirKey;
        this.mGrandparentDirKey = parentParentDirKey;
        this.mSha = sha;
        this.mFileName = fileName;
    }
}
