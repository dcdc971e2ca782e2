/*
 * Runnable that sleeps for delayMillis and then kills the current process. When onlyIfIdle is set,
 * it skips the kill if the runtime still has active tasks or its foreground flag is true.
 */
package unnamed;

import android.os.Process;

import com.velnelia.plugin.app.VelneliaRuntime;

public class KillProcessTask
  implements Runnable
{
  final int delayMillis;
  final boolean onlyIfIdle;
  final VelneliaRuntime runtime;

  public KillProcessTask(VelneliaRuntime runtime, int delayMillis, boolean onlyIfIdle)
  {
    this.runtime = runtime;
    this.delayMillis = delayMillis;
    this.onlyIfIdle = onlyIfIdle;
  }

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(this.delayMillis);
      // With onlyIfIdle false, the process is killed regardless of task count or foreground state.
      if (((this.onlyIfIdle) && (VelneliaRuntime.getActiveTaskCount(this.runtime) > 0)) || ((this.onlyIfIdle) && (VelneliaRuntime.getForegroundFlag(this.runtime).get())))
        return;
      Process.killProcess(Process.myPid());
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      // An interrupted sleep skips the kill entirely.
      localInterruptedException.printStackTrace();
    }
  }
}
