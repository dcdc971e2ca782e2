// Stand-in for the host chat app's description of a cloud file handed to its file browser.
package com.tencent.mobileqq.filemanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VelneLiaFileInfo implements Parcelable {

    public String fileId;
    public String fileName;
    public String pDirKey;
    public long fileSize;
    public long modifyTime;
    public String thumbUrl;
    public String fullPath;
    public String md5;
    public String sha;
    public boolean isVelneliaFile;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fileId);
        out.writeString(fileName);
        out.writeString(pDirKey);
        out.writeLong(fileSize);
        out.writeLong(modifyTime);
        out.writeString(thumbUrl);
        out.writeString(fullPath);
        out.writeString(md5);
        out.writeString(sha);
        out.writeInt(isVelneliaFile ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VelneLiaFileInfo> CREATOR = new Creator<VelneLiaFileInfo>() {
        @Override
        public VelneLiaFileInfo createFromParcel(Parcel in) {
            VelneLiaFileInfo info = new VelneLiaFileInfo();
            info.fileId = in.readString();
            info.fileName = in.readString();
            info.pDirKey = in.readString();
            info.fileSize = in.readLong();
            info.modifyTime = in.readLong();
            info.thumbUrl = in.readString();
            info.fullPath = in.readString();
            info.md5 = in.readString();
            info.sha = in.readString();
            info.isVelneliaFile = in.readInt() != 0;
            return info;
        }

        @Override
        public VelneLiaFileInfo[] newArray(int size) {
            return new VelneLiaFileInfo[size];
        }
    };

    @Override
    public String toString() {
        return fileName + " (" + fileSize + " bytes, id " + fileId + ")";
    }
}
