/*
 * Turns numbered messages into calls on the owner's current backup state, so that state work runs
 * on this handler's looper. Codes 1 to 5 call start, stop, onPause, onResume and onReset; codes 3
 * and 4 also stop or start the media store monitor. Code 6 switches the owner to the State in
 * msg.obj. Codes 7 to 10 pass on progress, a battery change, a config key, and the Wi-Fi and
 * battery flags.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.process.state.State;

public class StateMessageHandler extends Handler {

    final AlbumBackupStateOwner owner;

    /**
     * AuxToken is unread; it only picks this public constructor over the private one.
     */
    public StateMessageHandler(AlbumBackupStateOwner owner, Looper looper, AuxToken marker) {
        this(owner, looper);
    }

    private StateMessageHandler(AlbumBackupStateOwner owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 成功开始备份
            case 1:
                if (owner.getCurrentState() != null) {
                    owner.getCurrentState().start();
                }
                break;
            // 成功结束备份
            case 2:
                if (owner.getCurrentState() != null) {
                    owner.getCurrentState().stop();
                }
                break;
            // 停止监控
            case 3:
                // The monitor is stopped before the state pauses, and it is stopped even when no
                // state is current.
                owner.getMediaStoreMonitor().stop();
                if (owner.getCurrentState() != null) {
                    owner.getCurrentState().onPause();
                }
                break;
            // 启动监控
            case 4:
                // The monitor starts first, so it is already running when the state resumes.
                owner.getMediaStoreMonitor().start();
                if (owner.getCurrentState() != null) {
                    owner.getCurrentState().onResume();
                }
                break;
            // 开始采集图片
            case 5:
                if (owner.getCurrentState() != null) {
                    owner.getCurrentState().onReset();
                }
                break;
            // 状态切换
            case 6:
                // msg.obj must be a State; any other type throws ClassCastException here.
                owner.switchState((State) msg.obj);
                break;
            // 图片数量变化
            case 7:
                // Codes 7 to 10 call the current state without a null check, so a state must be
                // set when they arrive. The count travels in arg1; for example, arg1 12 calls
                // onProgress(12).
                owner.getCurrentState().onProgress(msg.arg1);
                break;
            // 电池状态变化
            case 8:
                owner.getCurrentState().onChanged();
                break;
            // 存储状态变化
            case 9:
                // msg.obj must be a String or null.
                owner.getCurrentState().onConfigChanged((String) msg.obj);
                break;
            // Wi-Fi状态变化
            case 10:
                // The Wi-Fi and battery flags are read when the message is handled, not when it was
                // sent.
                owner.getCurrentState().onConditionChanged(owner.getPluginContext().isWifiConnected(),
                        owner.getPluginContext().isBatteryOk());
                break;
            default:
                break;
        }
    }
}
