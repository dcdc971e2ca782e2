/*
 * Turns broadcasts into VelneliaRuntime state changes. An account change, a logout or the
 * package-specific exit action asks the runtime to exit the process after 2000. File assistant
 * enter and exit set the runtime's pending-exit flag and refresh its foreground state. A plugin
 * state change triggers background or foreground dispatch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.VelneliaRuntime;

public class VelneliaBroadcastReceiver extends BroadcastReceiver
{
  final VelneliaRuntime runtime;

  public VelneliaBroadcastReceiver(VelneliaRuntime paramVelneliaRuntime)
  {
    this.runtime = paramVelneliaRuntime;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent == null)
      return;
    String str = paramIntent.getAction();
    int exitRequested = 0;
    // The exit action carries the receiving context's package name; for example, a package
    // com.example.app matches only mqq.intent.action.EXIT_com.example.app.
    if ((!"mqq.intent.action.ACCOUNT_CHANGED".equals(str)) && (!"mqq.intent.action.LOGOUT".equals(str)) && (!("mqq.intent.action.EXIT_" + paramContext.getPackageName()).equals(str)))
    {
      if ("enter_file_assit".equals(str))
      {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup: enter FileAssist.");
        VelneliaRuntime.setPendingExit(this.runtime, true);
        VelneliaRuntime.refreshForegroundState(this.runtime);
      }
      else if ("exit_file_assit".equals(str))
      {
        QLog.d("VelneliaRuntime", 1, "AlbumBackup: exit FileAssist.");
        VelneliaRuntime.setPendingExit(this.runtime, false);
        VelneliaRuntime.refreshForegroundState(this.runtime);
      }
      else if ("com.tencent.plugin.state.change".equals(str))
      {
        // A missing extra reads as 0 and so counts as background; any value other than 0 or 1 is
        // ignored.
        int i = paramIntent.getIntExtra("key_plugin_state", 0);
        if (i == 0)
          VelneliaRuntime.dispatchBackground(this.runtime);
        else if (i == 1)
          VelneliaRuntime.dispatchForeground(this.runtime);
      }
    }
    else
    {
      // account change, logout or exit request
      exitRequested = 1;
    }
    if (exitRequested != 0)
    {
      QLog.e("VelneliaRuntime", 1, "***exitProcexx*** receive broacast action=" + str);
      // Uses the same exitProcess arguments as message 1 in VelneliaMessageHandler.
      this.runtime.exitProcess(false, 2000);
    }
  }
}
