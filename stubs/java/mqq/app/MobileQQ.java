// Stand-in for the host chat app's process Application: holds the host's main runtime (the
// logged-in account) and the runtimes of loaded plug-ins, keyed by plug-in id.
package mqq.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class MobileQQ extends BaseApplication {
    private AppRuntime mainRuntime;
    final Map<String, AppRuntime> subRuntimes = new HashMap<String, AppRuntime>();

    /** The host's main runtime, created on first use for the account in the setting. */
    public synchronized AppRuntime getRuntime() {
        if (mainRuntime == null) {
            mainRuntime = new AppRuntime();
            mainRuntime.init(this);
        }
        return mainRuntime;
    }

    /** Returns the main runtime once it exists; here it is made at once, so nothing waits. */
    public AppRuntime waitAppRuntime(BaseActivity activity) {
        return getRuntime();
    }

    /** Host broadcasts come from the host's other processes, so receivers registered here are exported. */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter, RECEIVER_EXPORTED);
    }
}
