package com.velnelia.plugin.cloudalbum.adapter;

import android.content.Context;
import android.content.res.Configuration;

import com.velnelia.plugin.cloudalbum.helper.UIHelper;

public class CloudAlbumAdapter$AdaptiveGridItemParams {

    private int landscapeSize;
    private int portraitSize;

    public CloudAlbumAdapter$AdaptiveGridItemParams(Context context) {
        // Three 2dp gaps between four columns.
        int padding = UIHelper.dpToPx(context, 2.0F) * 3;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both sizes are fixed at construction, using the screen's width for the current
            // orientation and its height for the other. If the width is 1080px and 2dp is 6px, the
            // size is (1080 - 18) / 4 = 265 after integer division.
            landscapeSize = (UIHelper.getScreenWidth(context) - padding) / 4;
            portraitSize = (UIHelper.getScreenHeight(context) - padding) / 4;
        } else {
            portraitSize = (UIHelper.getScreenWidth(context) - padding) / 4;
            landscapeSize = (UIHelper.getScreenHeight(context) - padding) / 4;
        }
    }

    public int getItemSize(Context context) {
        // Orientation is read on every call, so rotation switches size without rebuilding.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return landscapeSize;
        } else {
            return portraitSize;
        }
    }
}
