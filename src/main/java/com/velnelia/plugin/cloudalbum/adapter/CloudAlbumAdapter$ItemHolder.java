package com.velnelia.plugin.cloudalbum.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tencent.weiyun.data.FileItem;

import unnamed.GridRowHolder;

/**
 * Holder for one grid cell. Its listeners are set here and set again on every bind.
 */
public class CloudAlbumAdapter$ItemHolder implements View.OnClickListener, View.OnLongClickListener {

    final CloudAlbumAdapter adapter;
    public View itemView;  // 每张图片的itemView
    public FileItem fileItem;
    public View selectMask;
    public CheckBox checkBox;
    public ImageView thumbnail;
    public View badge;
    public GridRowHolder rowHolder;

    public CloudAlbumAdapter$ItemHolder(CloudAlbumAdapter adapter,View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.thumbnail = (ImageView)itemView.findViewById(R.id.velnelia_image_album_item);
        this.selectMask = itemView.findViewById(R.id.velnelia_image_select_mask);
        this.checkBox = (CheckBox)itemView.findViewById(R.id.velnelia_cb_album_item);
        this.badge = itemView.findViewById(R.id.velnelia_image_play_icon_svg);
        this.itemView.setOnClickListener(this);
        // Checkbox taps go to the same handler, so they behave like taps on the cell.
        this.checkBox.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // itemView is passed rather than v, so toggleSelection reads the same tag whichever child
        // was tapped.
        CloudAlbumAdapter.performItemClick(adapter, itemView);
    }

    @Override
    public boolean onLongClick(View v) {
        // In selection mode a long press is consumed and does nothing.
        return adapter.selectionMode ? true : adapter.handleLongPress(v);
    }
}
