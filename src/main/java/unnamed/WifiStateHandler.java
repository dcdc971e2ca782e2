/*
 * On message 1, reads whether the current network is Wi-Fi and reports the result to the monitor.
 * Together with WifiConnectivityReceiver's delayed message, this is the check that follows a
 * connectivity change. A collected monitor turns messages into no-ops.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnelia.plugin.albumbackup.monitor.WifiMonitor;
import com.velnelia.sdk.util.NetworkUtils;

import java.lang.ref.WeakReference;

public class WifiStateHandler extends Handler {

  private static final int WHAT_CHECK_WIFI = 1;

  private final WeakReference monitorRef;

  public WifiStateHandler(WifiMonitor monitor, Looper looper) {
    super(looper);
    this.monitorRef = new WeakReference(monitor);
  }

  @Override
  public void handleMessage(Message msg) {
    // 获取监控器实例
    WifiMonitor monitor = (WifiMonitor) monitorRef.get();
    if (monitor == null) {
      return;
    }

    switch (msg.what) {
    // Any other message code matches no case and is ignored.
    case WHAT_CHECK_WIFI:
      // 检查Wi-Fi网络并上报事件
      boolean isWifi = NetworkUtils.isWIFI(monitor.context);
      monitor.notifyConnectivityChanged(isWifi);
      break;
    }
  }
}
