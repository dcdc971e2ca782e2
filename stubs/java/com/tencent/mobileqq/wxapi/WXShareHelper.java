// Stand-in for the host chat app's share helper for the other chat app (here the package named by
// PACKAGE): it is "installed" and "supported" when that package is on the device, and a share sends
// it an ACTION_SEND with the title, description and link (friend or moments).
package com.tencent.mobileqq.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.common.app.BaseApplicationImpl;

public class WXShareHelper {

    public static final String PACKAGE = "standin.chatapp";
    private static final WXShareHelper instance = new WXShareHelper();

    public static WXShareHelper getInstance() {
        return instance;
    }

    public boolean isWxInstalled() {
        try {
            context().getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWxSupported() {
        return isWxInstalled();
    }

    public void shareToFriend(String transaction, String title, Bitmap thumb, String description, String url) {
        send(transaction, title, description, url, "friend");
    }

    public void shareToTimeline(String transaction, String title, Bitmap thumb, String description, String url) {
        send(transaction, title, description, url, "timeline");
    }

    private static Context context() {
        return BaseApplicationImpl.getApplication();
    }

    private void send(String transaction, String title, String description, String url, String scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
        intent.putExtra("scene", scene);
        intent.putExtra("transaction", transaction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }
}
