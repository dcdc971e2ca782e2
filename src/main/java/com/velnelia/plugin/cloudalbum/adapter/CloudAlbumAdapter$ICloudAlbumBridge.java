package com.velnelia.plugin.cloudalbum.adapter;

import com.tencent.weiyun.data.FileItem;

public interface CloudAlbumAdapter$ICloudAlbumBridge {

    /**
     * Called on a cell tap only outside selection mode.
     */
    void onItemClick(FileItem fileItem);

    /**
     * Not called in selection mode, where ItemHolder swallows long presses.
     */
    void onItemLongPress(FileItem fileItem);
}
