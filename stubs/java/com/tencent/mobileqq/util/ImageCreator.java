// Stand-in for the host app's image worker decoder hook: makes the drawable for one load.
package com.tencent.mobileqq.util;

import android.graphics.drawable.Drawable;

public interface ImageCreator
{
    Drawable createDrawable();
}
