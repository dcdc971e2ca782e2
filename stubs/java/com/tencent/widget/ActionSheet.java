// Stand-in for the host chat app's ActionSheet: a dialog with a column of text buttons and a cancel
// button. A tap on button n (in the order added, cancel not counted) reports OnClick(view, n).
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends Dialog {

    public interface OnButtonClickListener {
        void OnClick(View view, int which);
    }

    protected final LinearLayout content;
    private final List<TextView> buttons = new ArrayList<>();
    private OnButtonClickListener buttonClickListener;
    private TextView cancelButton;

    public ActionSheet(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(32, 24, 32, 24);
        return button;
    }

    public void addButton(String text) {
        final TextView button = newButton(text);
        final int index = buttons.size();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.OnClick(v, index);
                }
            }
        });
        buttons.add(button);
        content.addView(button, cancelButton == null ? content.getChildCount() : content.getChildCount() - 1);
    }

    public void addCancelButton(String text) {
        cancelButton = newButton(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancelButton);
    }

    public void updateButton(int index, String text) {
        if (index >= 0 && index < buttons.size()) {
            buttons.get(index).setText(text);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    /** A cancel button that reports to the button listener, as -1. */
    void setCancelReportsToListener(String text) {
        cancelButton = newButton(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.OnClick(v, -1);
                } else {
                    dismiss();
                }
            }
        });
        content.addView(cancelButton);
    }
}
