/*
 * Extends the SDK upload job context with album data: a content-exist flag and a photo metadata
 * record, both held in plain fields, which the upload job reads when building a fresh-upload
 * fetcher.
 */
package com.velnelia.plugin.albumbackup.upload;

import com.velnelia.sdk.job.UploadJobContext;

public class AlbumUploadJobContext extends UploadJobContext {
    public boolean getExistFlag() {
        return contentExist;
    }

    public void setExistFlag(boolean existFlag) {
        this.contentExist = existFlag;
    }

    public AlbumUploadJobContext.PhotoExtInfo getPhotoExtInfo() {
        return photoExtInfo;
    }

    public void setPhotoExtInfo(AlbumUploadJobContext.PhotoExtInfo extInfo) {
        this.photoExtInfo = extInfo;
    }

    public AlbumUploadJobContext(long uin, long jobId, String path) {
        super(uin, jobId, path);
    }
    private boolean contentExist;
    private AlbumUploadJobContext.PhotoExtInfo photoExtInfo;

    /**
     * Boxed fields let each value stay null when unknown, and all four start as null.
     */
    public static class PhotoExtInfo {

        public Integer sourceType;
        public Long takeTime;
        public Double latitude;
        public Double longitude;
    }
}
