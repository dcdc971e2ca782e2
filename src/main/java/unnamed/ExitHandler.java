/*
 * Handler that, on message what 1, asks the runtime to exit its process with arguments false and
 * 2000; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velnelia.plugin.app.VelneliaRuntime;

public class ExitHandler extends Handler {
    final VelneliaRuntime runtime;

    private ExitHandler(VelneliaRuntime runtime) {
        this.runtime = runtime;
    }

    public ExitHandler(VelneliaRuntime runtime, ProcessKiller marker) {
        this(runtime);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // PluginStateReceiver posts this message with a ten-minute delay.
                this.runtime.exitProcess(false, 2000);
                break;
            default:
                break;
        }
    }
}
