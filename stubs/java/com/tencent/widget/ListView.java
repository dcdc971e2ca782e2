// Stand-in for the host chat app's list view (com.tencent.widget.ListView): a plain Android ListView.
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
