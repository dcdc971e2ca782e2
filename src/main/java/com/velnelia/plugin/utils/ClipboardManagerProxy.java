/*
 * Copies text to the system clipboard. The system service is cast to the clipboard type that
 * matches the device's API level, so the same call works on old and new platforms.
 */
package com.velnelia.plugin.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardManagerProxy
{
  public static boolean isNewClipboardApi()
  {
    // True on Honeycomb (API 11) and later, which selects android.content.ClipboardManager.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  public static void copyText(Context paramContext, String text)
  {
    if (isNewClipboardApi())
    {
      ((ClipboardManager)paramContext.getSystemService("clipboard")).setText(text);
      return;
    }
    ((android.text.ClipboardManager)paramContext.getSystemService("clipboard")).setText(text);
  }
}
