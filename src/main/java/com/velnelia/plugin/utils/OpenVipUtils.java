/*
 * Opens membership and payment web pages. Each method puts a url extra on an intent for the
 * browser activity and starts it for a result with request code 21, so the calling activity
 * receives the result in its onActivityResult under that one code. The methods differ only in how
 * the url is built: a fixed url with the given id inserted, a fixed url, or a fixed url with a
 * fixed id.
 */
package com.velnelia.plugin.utils;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.VelneliaRuntime;

public class OpenVipUtils
{
  public static void openVipPage(Activity paramActivity, String paramString)
  {
    VelneliaRuntime.getRuntime().getLongAccountUin();
    // The id is inserted with %s, so a null id puts the text null into the url.
    paramString = String.format("https://jump.velnelia.com?from=3092&aid=%s", new Object[] { paramString });
    Intent localIntent = new Intent();
    localIntent.setClass(BaseApplication.getContext(), QQBrowserActivity.class);
    localIntent.putExtra("url", paramString);
    paramActivity.startActivityForResult(localIntent, 21);
  }

  public static void openPayPage(Activity paramActivity, String paramString)
  {
    VelneliaRuntime.getRuntime().getLongAccountUin();
    paramString = "https://jump.velnelia.com/?from=3047";
    QLog.d("OpenVipUtils", 2, "velnelia shapce payurl : " + paramString);
    Intent localIntent = new Intent();
    localIntent.setClass(BaseApplication.getContext(), QQBrowserActivity.class);
    localIntent.putExtra("url", paramString);
    paramActivity.startActivityForResult(localIntent, 21);
  }

  public static void openVipPromoPage(Activity paramActivity)
  {
    String str = String.format("https://imgcache.qq.com/club/platform/lib/pay/wv_proxy.html?_wv=524289&aid=%s", new Object[] { "mvip.n.a.zcwy_popup" });
    Intent localIntent = new Intent();
    localIntent.setClass(BaseApplication.getContext(), QQBrowserActivity.class);
    localIntent.putExtra("url", str);
    paramActivity.startActivityForResult(localIntent, 21);
  }
}
