/*
 * On MSG_REFRESH, tells the media store monitor's listeners that their tasks are finished and
 * restarts the monitor's collector. The monitor is held weakly, and a collected monitor turns
 * every message into a no-op.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor;

import java.lang.ref.WeakReference;

public class MediaStoreHandler extends Handler {

    public static final int MSG_REFRESH = 1;

    private final WeakReference monitorRef;

    public MediaStoreHandler(MediaStoreMonitor monitor, Looper looper) {
      super(looper);
      monitorRef = new WeakReference(monitor);
    }

    @Override
    public void handleMessage(Message msg) {
      // 获取资源监控类实例
      MediaStoreMonitor monitor = (MediaStoreMonitor) monitorRef.get();
      if (monitor == null) {
        return;
      }

      switch(msg.what) {
      case MSG_REFRESH:
        // 通知所有监听方任务结束
        monitor.dispatchTasksFinished();
        // 重新开始采集
        monitor.collector.collect();
        break;
      default:
            break;
      }
    }
  }
