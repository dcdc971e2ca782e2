// Stand-in for the host chat app's plug-in -> host call interface. transfer(cmd, params) is the
// host receiving a command from the plug-in: it writes it to the log and keeps it in the list of
// commands the host has heard.
package com.tencent.mobileqq.pluginsdk;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginInterface {
    /** Commands the host received, in order (command name, parameters). */
    public final List<Object[]> received = new ArrayList<Object[]>();

    public Bundle transfer(String cmd, Bundle params) throws Exception {
        Log.i("PluginInterface", "host received " + cmd + " " + params);
        synchronized (received) {
            received.add(new Object[]{cmd, params});
        }
        return null;
    }
}
