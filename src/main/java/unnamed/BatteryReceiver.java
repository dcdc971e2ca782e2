/*
 * Receives battery broadcasts, copies level, scale and status into the monitor's fields, and asks
 * the monitor to post an update. The monitor is held through a weak reference, so a collected
 * monitor turns each broadcast into a no-op.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor;

import java.lang.ref.WeakReference;

public class BatteryReceiver extends BroadcastReceiver {
    private final WeakReference monitorRef;

    public BatteryReceiver(BatteryMonitor monitor) {
        monitorRef = new WeakReference(monitor);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
      // 获取电池监控类实例
      BatteryMonitor monitor = (BatteryMonitor) monitorRef.get();
      if (monitor != null) {
        // 存储电池数据以供查询
        monitor.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        monitor.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        monitor.chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // 发送更新事件
        monitor.postBatteryUpdate();
      }
    }
  }
