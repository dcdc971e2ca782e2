// Stand-in for the host chat app's TipsBar: a row with an icon, a text and a button.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsBar extends LinearLayout {

    private final ImageView icon;
    private final TextView text;
    private final Button button;

    public TipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        text = new TextView(context);
        button = new Button(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The host's bar styles; type 2 has a button. */
    public void setBarType(int type) {
        button.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /** The bar's button. */
    public View a() {
        return button;
    }

    public void setTipsIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTipsText(CharSequence tips) {
        text.setText(tips);
    }

    public void setButtonText(CharSequence label) {
        button.setText(label);
    }
}
