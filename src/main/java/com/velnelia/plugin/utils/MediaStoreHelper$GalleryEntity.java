package com.velnelia.plugin.utils;

import android.text.TextUtils;

public class MediaStoreHelper$GalleryEntity {
    @Override
    public boolean equals(Object obj) {
        // Equal only when all five fields match. Strings compare null-safely through
        // TextUtils.equals, but this entity's id must not be null.
        if(!(obj instanceof MediaStoreHelper$GalleryEntity)){
            return false;
        }
        MediaStoreHelper$GalleryEntity item = (MediaStoreHelper$GalleryEntity)obj;
        if(!TextUtils.equals(name, item.name)){
            return false;
        }
        if(!id.equals(item.id)){
            return false;
        }
        if(count != item.count){
            return false;
        }
        if(!TextUtils.equals(bucketId, item.bucketId)){
            return false;
        }
        if(!TextUtils.equals(path, item.path)){
            return false;
        }
        return true;
    }
    public Long id = 0L;
    public String bucketId;
    public String name;
    public String path;
    public int count;
}
