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

    public ForwardFileInfo() {
    }

    protected ForwardFileInfo(Parcel in) {
        cloudType = in.readInt();
        entrance = in.readInt();
        sessionId = in.readLong();
        fileName = in.readString();
        fileId = in.readString();
        fileCategory = in.readInt();
        fileSize = in.readLong();
        velneLiaFileInfo = in.readParcelable(VelneLiaFileInfo.class.getClassLoader());
    }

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
            return new ForwardFileInfo(in);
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
