/*
 * Waits a set time and then kills the current process, optionally only when the runtime has no
 * active tasks and is not in the foreground.
 */
package unnamed;

import android.os.Process;

import com.velnelia.plugin.app.VelneliaRuntime;

public class ProcessExitTask implements Runnable {
    final VelneliaRuntime runtime;
    final int delayMillis;
    final boolean checkTasks;

    public ProcessExitTask(VelneliaRuntime runtime, int delayMillis, boolean checkTasks) {
        this.runtime = runtime;
        this.delayMillis = delayMillis;
        this.checkTasks = checkTasks;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(this.delayMillis);
            // With checkTasks false, both tests pass and the process always dies after the delay;
            // with it true, even one active task keeps it alive. An interrupt during the sleep
            // skips the kill.
            if ((!this.checkTasks || VelneliaRuntime.getActiveTaskCount(this.runtime) <= 0)
                    && (!this.checkTasks || !VelneliaRuntime.getForegroundFlag(this.runtime).get())) {
                Process.killProcess(Process.myPid());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
