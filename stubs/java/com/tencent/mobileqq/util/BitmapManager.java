// Stand-in for the host app's bitmap decoding helper: plain BitmapFactory calls.
package com.tencent.mobileqq.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapManager
{
    public static Bitmap decodeResource(Resources resources, int id)
    {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options)
    {
        return BitmapFactory.decodeFile(path, options);
    }
}
