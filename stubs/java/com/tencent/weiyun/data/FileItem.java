// Stands in for the cloud SDK's file item: one file stored in the cloud (here an entry of the local
// cloud store's index, see com.tencent.weiyun.store.CloudStore).
package com.tencent.weiyun.data;

public class FileItem {
    public String fileId;
    public String fileName;
    public String pDirKey;
    public long fileSize;
    public long takenTime;
    public long modifyTime;
    public String thumbUrl;
    public String fullPath;
    public String md5;
    public String sha;
    public int libId;
    public double latitude;
    public double longitude;

    public String getFileId() {
        return fileId;
    }

    public String fileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getpDirKey() {
        return pDirKey;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getSha() {
        return sha;
    }

    public int getLibId() {
        return libId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The SDK item held native memory; this one holds none, so there is nothing to free. */
    public void releaseNative() {
    }

    /** Two items are the same cloud file when their ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileItem)) {
            return false;
        }
        String other = ((FileItem) o).fileId;
        return fileId == null ? other == null : fileId.equals(other);
    }

    @Override
    public int hashCode() {
        return fileId == null ? 0 : fileId.hashCode();
    }
}
