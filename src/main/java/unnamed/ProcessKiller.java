package unnamed;

import com.velnelia.plugin.app.VelneliaRuntime;

/**
 * Sleeps, then kills its own process. With checkForeground set, the kill is skipped while
 * the runtime's foreground flag is true.
 */
public class ProcessKiller implements Runnable {
    final VelneliaRuntime runtime;
    final int delayMillis;
    final boolean checkForeground;

    public ProcessKiller(VelneliaRuntime runtime, int delayMillis, boolean checkForeground) {
        this.runtime = runtime;
        this.delayMillis = delayMillis;
        this.checkForeground = checkForeground;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(this.delayMillis);
            if (!this.checkForeground || !VelneliaRuntime.getForegroundFlag(this.runtime).get()) {
                // 进程自杀
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (InterruptedException e) {
            // An interrupt during the sleep skips the kill.
            e.printStackTrace();
        }
    }
}
