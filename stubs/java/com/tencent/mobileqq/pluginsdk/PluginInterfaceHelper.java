// Stand-in for the host chat app's helper that hands a plug-in the host's call interface. As in
// the host, the answer comes back later (posted to the main thread), not during the call.
package com.tencent.mobileqq.pluginsdk;

import android.content.Context;
import android.os.Handler;

public class PluginInterfaceHelper {
    private static final PluginInterface HOST = new PluginInterface();

    public static interface OnPluginInterfaceLoadedListener {
        void onPluginInterfaceLoaded(PluginInterface pluginInterface);
    }

    public static void getPluginInterface(Context context, final OnPluginInterfaceLoadedListener listener) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPluginInterfaceLoaded(HOST);
            }
        });
    }
}
