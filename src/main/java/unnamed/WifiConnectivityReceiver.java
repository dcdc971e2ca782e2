/*
 * Receives connectivity broadcasts and schedules message 1 on the Wi-Fi monitor's handler 1000 ms
 * later, removing any pending message 1 first. This way a burst of changes leads to one check
 * after the last of them. Other actions and a collected monitor are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velnelia.plugin.albumbackup.monitor.WifiMonitor;

import java.lang.ref.WeakReference;

public class WifiConnectivityReceiver extends BroadcastReceiver {

  private static final int CONNECT_DELAY_MS = 1000;

  private final WeakReference monitorRef;

  public WifiConnectivityReceiver(WifiMonitor monitor) {
    this.monitorRef = new WeakReference(monitor);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // The constant is the receiver of equals, so a null action simply fails the test.
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      WifiMonitor monitor = (WifiMonitor) monitorRef.get();
      if (monitor != null) {
        monitor.handler.removeMessages(1);
        monitor.handler.sendEmptyMessageDelayed(
            1, CONNECT_DELAY_MS);
      }
    }
  }
}
