/*
 * Enumerates six thumbnail sizes, each with an integer key from 1 to 6 that value() returns.
 */
package com.velnelia.plugin.cloudalbum.constant;

/**
 * 
 * 图片缩略图规格
 * 
 * 
 */
public enum ThumbnailSpec {
   SMALL(1), MIDDLE(2), LARGE(3), XLARGE(4), XXLARGE(5),SCREEN(6);

    private final int key;

    ThumbnailSpec(int key) {

        this.key = key;
    }

    public static int size() {
        return 6;
    }

    public int value() {
        return key;
    }
}
