// Stand-in for the host chat app's ActionSheetHelper: builds an empty ActionSheet.
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ActionSheetHelper {

    public static Dialog createDialog(Context context, View view) {
        return new ActionSheet(context);
    }
}
