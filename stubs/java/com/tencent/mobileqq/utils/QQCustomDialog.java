// Stand-in for the host chat app's QQCustomDialog: a dialog with a title, a message, an optional
// check box and two buttons, laid out by the content view it is given (ids dialogTitle, dialogText,
// dialogCheckBox, dialogLeftBtn, dialogRightBtn). A button runs its listener, then dismisses.
package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.mobileqq.R;

public class QQCustomDialog extends Dialog {

    /** The dialog's check box; getCheckBoxState tells whether it is ticked. */
    public static class DialogCheckBox extends CheckBox {
        public DialogCheckBox(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean getCheckBoxState() {
            return isChecked();
        }
    }

    public DialogCheckBox checkBox;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView leftButton;
    protected TextView rightButton;

    public QQCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        messageView = (TextView) findViewById(R.id.dialogText);
        checkBox = (DialogCheckBox) findViewById(R.id.dialogCheckBox);
        leftButton = (TextView) findViewById(R.id.dialogLeftBtn);
        rightButton = (TextView) findViewById(R.id.dialogRightBtn);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getMessageTextView() {
        return messageView;
    }

    public void setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setText(text);
        checkBox.setOnCheckedChangeListener(listener);
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(leftButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(rightButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(QQCustomDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
