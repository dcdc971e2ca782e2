package com.velnelia.plugin.albumbackup.activity;

/**
 * 图片文件夹选择Listener回调接口
 */
public interface AlbumChooseAdapter$OnItemChangedListener {
    /**
     * 列表Item状态变化回调接口函数
     * @param bucketId 选中的图片文件夹ID
     * @param state Item的状态信息，true为选中状态，否则为非选中状态
     */
    void onItemChanged(String bucketId, boolean state);
}
