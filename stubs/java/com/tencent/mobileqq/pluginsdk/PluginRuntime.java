// Stand-in for the host chat app's plug-in SDK runtime base: the runtime a plug-in process runs
// under. It keeps the current plug-in runtime (static getRuntime) and, through AppRuntime, the
// account from the setting velnelia.account. launch(...) plays the host's plug-in loader.
package com.tencent.mobileqq.pluginsdk;

import android.os.Bundle;

import mqq.app.AppRuntime;
import mqq.app.MobileQQ;

public class PluginRuntime extends AppRuntime {
    private static volatile PluginRuntime sRuntime;

    public static PluginRuntime getRuntime() {
        return sRuntime;
    }

    /**
     * What the host's plug-in loader does: attaches the new runtime to the application under the
     * plug-in id, makes it the current runtime and calls its onCreate.
     */
    public static <T extends PluginRuntime> T launch(MobileQQ app, String pluginId, T runtime, Bundle extras) {
        attach(runtime, app, pluginId);
        sRuntime = runtime;
        runtime.onCreate(extras);
        return runtime;
    }
}
