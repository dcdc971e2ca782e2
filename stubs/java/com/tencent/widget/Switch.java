// Stand-in for the host app's switch widget: a thin subclass of Android's Switch.
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch
{
    public Switch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
