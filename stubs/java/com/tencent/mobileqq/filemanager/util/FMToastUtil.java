// Stand-in for the host chat app's file-manager toast helper: a short Android toast.
package com.tencent.mobileqq.filemanager.util;

import android.widget.Toast;

import com.tencent.qphone.base.util.BaseApplication;

public class FMToastUtil {
    public static void a(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
