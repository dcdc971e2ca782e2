// Stands in for the host chat app's context-menu dialog: a plain dialog listing a QQCustomMenu's
// items; a tap dismisses it and hands the item's id to the listener.
package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;

public class QQCustomContextMenuDialog extends Dialog {

    public QQCustomContextMenuDialog(Context context, QQCustomMenu menu, DialogInterface.OnClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menu.size(); i++) {
            final int id = menu.getId(i);
            TextView item = new TextView(context);
            item.setText(menu.getTitle(i));
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(v -> {
                dismiss();
                listener.onClick(this, id);
            });
            list.addView(item);
        }
        setContentView(list);
    }
}
