/*
 * Passes the level, scale and charge status last stored on the monitor to each registered
 * listener, reading those fields when run rather than when posted.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor;
import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor.OnBatteryChangeListener;

public class BatteryNotifyRunnable implements Runnable {

    final BatteryMonitor monitor;

    public BatteryNotifyRunnable(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        for (OnBatteryChangeListener l : monitor.listeners) {
            l.onBatteryLevelChanged(monitor.level, monitor.scale, monitor.chargeStatus);
        }
    }
}
