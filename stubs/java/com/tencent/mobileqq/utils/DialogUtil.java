// Stand-in for the host chat app's DialogUtil: a progress dialog showing a string resource.
package com.tencent.mobileqq.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtil {

    public static ProgressDialog a(Activity activity, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        return dialog;
    }

    /** A context-menu dialog over the menu's items; a tap gives the item's id to the listener. */
    public static QQCustomContextMenuDialog a(android.content.Context context,
            com.tencent.mobileqq.utils.dialogutils.QQCustomMenu menu, android.content.DialogInterface.OnClickListener listener) {
        return new QQCustomContextMenuDialog(context, menu, listener);
    }
}
