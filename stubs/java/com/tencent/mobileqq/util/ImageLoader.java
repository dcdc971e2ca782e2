// Stand-in for the host app's image worker callback: told when a load for a view is done.
package com.tencent.mobileqq.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageLoader
{
    void onImageLoaded(View view, Drawable drawable);
}
