// Stand-in for the host chat app's base of plug-in broadcast receivers: a plain BroadcastReceiver.
package com.tencent.mobileqq.pluginsdk;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
