// Stand-in for the host chat app's QQToast: shows its text as a plain Android Toast.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.widget.Toast;

public class QQToast {

    private final Context context;
    private CharSequence text;
    private int duration;

    public QQToast(Context context) {
        this.context = context;
    }

    public static QQToast a(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static QQToast a(Context context, int textRes, int duration) {
        QQToast toast = new QQToast(context);
        toast.setToastMsg(textRes);
        toast.duration = duration;
        return toast;
    }

    public static QQToast makeText(Context context, CharSequence text, int duration) {
        QQToast toast = new QQToast(context);
        toast.text = text;
        toast.duration = duration;
        return toast;
    }

    /** iconType picks the host's icon; the stand-in shows the text only. */
    public static QQToast makeText(Context context, int iconType, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static QQToast makeIconText(Context context, int iconType, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public void setToastMsg(int textRes) {
        text = context.getString(textRes);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void a() {
        show();
    }

    public void show() {
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Shown below the title bar in the host; yOffset is the title bar height. */
    public void show(int yOffset) {
        show();
    }

    public void showAtOffset(int yOffset) {
        show();
    }
}
