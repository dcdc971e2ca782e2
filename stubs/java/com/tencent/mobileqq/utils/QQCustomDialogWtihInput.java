// Stand-in for the host chat app's QQCustomDialog with a text input (id dialogEdit in its layout).
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.widget.EditText;

import com.tencent.mobileqq.R;

public class QQCustomDialogWtihInput extends QQCustomDialog {

    public QQCustomDialogWtihInput(Context context, int theme) {
        super(context, theme);
    }

    /** Puts the text into the input. */
    public void a(String text) {
        a().setText(text);
    }

    /** The input. */
    public EditText a() {
        return (EditText) findViewById(R.id.dialogEdit);
    }
}
