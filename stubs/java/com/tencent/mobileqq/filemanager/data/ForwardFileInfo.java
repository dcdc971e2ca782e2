// Stand-in for the host chat app's ForwardFileInfo: what its file browser is told to open.
package com.tencent.mobileqq.filemanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardFileInfo implements Parcelable {

    private int cloudType;
    private int entrance;
    private long sessionId;
    private String fileName;
    private String fileId;
    private int fileCategory;
    private long fileSize;
    private VelneLiaFileInfo velneLiaFileInfo;

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setVelneLiaFileInfo(VelneLiaFileInfo info) {
        this.velneLiaFileInfo = info;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cloudType);
        out.writeInt(entrance);
        out.writeLong(sessionId);
        out.writeString(fileName);
        out.writeString(fileId);
        out.writeInt(fileCategory);
        out.writeLong(fileSize);
        out.writeParcelable(velneLiaFileInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForwardFileInfo> CREATOR = new Creator<ForwardFileInfo>() {
        @Override
        public ForwardFileInfo createFromParcel(Parcel in) {
            ForwardFileInfo info = new ForwardFileInfo();
            info.cloudType = in.readInt();
            info.entrance = in.readInt();
            info.sessionId = in.readLong();
            info.fileName = in.readString();
            info.fileId = in.readString();
            info.fileCategory = in.readInt();
            info.fileSize = in.readLong();
            info.velneLiaFileInfo = in.readParcelable(VelneLiaFileInfo.class.getClassLoader());
            return info;
        }

        @Override
        public ForwardFileInfo[] newArray(int size) {
            return new ForwardFileInfo[size];
        }
    };

    @Override
    public String toString() {
        return "file " + fileName + " (id " + fileId + ", " + fileSize + " bytes, cloud type " + cloudType + ", entrance " + entrance
                + ", session " + sessionId + ", category " + fileCategory + ", " + velneLiaFileInfo + ")";
    }
}
