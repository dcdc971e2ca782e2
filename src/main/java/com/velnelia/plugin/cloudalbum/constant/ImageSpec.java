/*
 * Defines square image sizes for the cloud album, each pairing a width and height in pixels.
 * SCREEN and ORIGINAL store negative markers instead of pixels. The getters replace the screen
 * marker with the device screen size, which is read once from the application context and cached
 * in static fields. The content marker is returned unchanged for callers to interpret.
 */
package com.velnelia.plugin.cloudalbum.constant;

import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.velnelia.plugin.cloudalbum.helper.UIHelper;

public enum ImageSpec {

    MICRO(16, 16),
    MINI(32, 32),
    SMALL(48, 48),
    MIDDLE(128, 128),
    LARGE(256, 256),
    XLARGE(640, 640),
    XXLARGE(1024, 1024),

    SCREEN(ImageSpec.SIZE_SCREEN, ImageSpec.SIZE_SCREEN),  // supersede by screen size
    ORIGINAL(ImageSpec.SIZE_CONTENT, ImageSpec.SIZE_CONTENT);

    /**
     * Negative markers cannot collide with real pixel sizes.
     */
    public static final int SIZE_NONE = -1;
    public static final int SIZE_SCREEN = -2;
    public static final int SIZE_CONTENT = -3;

    /**
     * -1 means not yet resolved; the first getter call that needs the screen fills both fields.
     */
    private static int sScreenWidth = -1;
    private static int sScreenHeight = -1;

    private int mWidth;
    private int mHeight;

    private static void resolveScreen(Context context) {
        sScreenWidth = UIHelper.getScreenWidth(context);
        sScreenHeight = UIHelper.getScreenHeight(context);
    }

    private static int getScreenWidth() {
        if (sScreenWidth == -1) {
            resolveScreen(BaseApplicationImpl.getApplication());
        }
        return sScreenWidth;
    }

    private static int getScreenHeight() {
        if (sScreenHeight == -1) {
            resolveScreen(BaseApplicationImpl.getApplication());
        }
        return sScreenHeight;
    }

    ImageSpec(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth == SIZE_SCREEN ? getScreenWidth() : mWidth;
    }

    public int getHeight() {
        return mHeight == SIZE_SCREEN ? getScreenHeight() : mHeight;
    }

}
