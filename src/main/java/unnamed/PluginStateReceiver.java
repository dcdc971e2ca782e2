/*
 * Turns broadcasts into VelneliaRuntime state changes. Account change, logout or the
 * package-specific exit action trigger exitProcess. File-assist enter and exit set inFileAssist
 * and fire both change callbacks. Plugin-state broadcasts set the foreground flag and schedule or
 * cancel the delayed exit message on exitHandler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.VelneliaRuntime;

public class PluginStateReceiver extends BroadcastReceiver {

    final VelneliaRuntime runtime;
    
    public PluginStateReceiver(VelneliaRuntime runtime) {
        super();
        this.runtime = runtime;
    }
    

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        boolean shouldExit = false;
        String act = intent.getAction();
        if ("mqq.intent.action.ACCOUNT_CHANGED".equals(act) || "mqq.intent.action.LOGOUT".equals(act) || 
        ("mqq.intent.action.EXIT_" + context.getPackageName()).equals(act)) {
            shouldExit = true;
        } else if ("enter_file_assit".equals(act)){
            QLog.d("VelneliaRuntime", 1,"AlbumBackup: enter FileAssist.");
            this.runtime.inFileAssist = true;
            runtime.onFileAssistChanged();
            this.runtime.onRunStateChanged();
        }  else if ("exit_file_assit".equals(act)){
            QLog.d("VelneliaRuntime", 1,"AlbumBackup: exit FileAssist.");
            this.runtime.inFileAssist = false;
            this.runtime.onFileAssistChanged();
            this.runtime.onRunStateChanged();
        } else if ("com.tencent.plugin.state.change".equals(act)) {
                // A missing extra defaults to 0 and is handled as background.
                int newState = intent.getIntExtra("key_plugin_state", 0);
                if (newState == 0) {
                    QLog.d("VelneliaRuntime", 1,"AlbumBackup: APP Running on background, will kill plugin in 10 min.");
                    this.runtime.foreground = false;
                    // Clearing first means repeated background broadcasts restart the timer rather
                    // than queue several exits.
                    this.runtime.exitHandler.removeMessages(1);
                    // 10 * 60 * 1000 = 600000 ms; when it fires, ExitHandler calls exitProcess.
                    this.runtime.exitHandler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
                } else if (newState == 1) {
                    QLog.d("VelneliaRuntime", 1,"AlbumBackup:APP Running on foreground.");
                    this.runtime.foreground = true;
                    this.runtime.exitHandler.removeMessages(1);
                }
                // Runs for any state value, including ones other than 0 or 1 that change no flag.
                this.runtime.onRunStateChanged();
        }
        // The exit is taken only after the branch chain, and no run-state callback fires for it.
        if (shouldExit) {
            QLog.e("VelneliaRuntime", 1, "***exitProcexx*** receive broacast action=" + act);
            runtime.exitProcess(false, 2000);
        }
    }


}
