/*
 * Turns numbered messages into calls on the backup owner's current state, running on the looper
 * given at construction, so lifecycle calls, state swaps and condition updates reach the state one
 * at a time and in the order they were sent. Codes 1 to 5 drive start, stop, pause, resume and
 * cancel, 6 installs a new state, and 7 to 10 forward a status code, a retry, status text and
 * network or pause conditions; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.process.state.State;

public class AlbumBackupStateHandler extends Handler 
{
    final AlbumBackupStateOwner owner;
    
	public AlbumBackupStateHandler(AlbumBackupStateOwner owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc89ona2Px9nrVhMO8cKE6hEU1nZDnzbEU9trjR+9zuc1PlP/gvMN9Pgrft0LSbmJkN1OC60YaAmlT6iaimwjo+fWmx2WpkiaJvIXyl2dhJziQ==", 0);
        switch (msg.what)
        {
            case 1:
            {
                // The current state is looked up again on every message, so codes 1 to 5 may
                // arrive before any state is installed, and their call is then skipped.
                if (AlbumBackupStateOwner.currentStateOf(this.owner) != null)
                {
                    AlbumBackupStateOwner.currentStateOf(this.owner).onStart();
                }
                break;
            }
            case 2:
            {
                if (AlbumBackupStateOwner.currentStateOf(this.owner) != null)
                {
                    AlbumBackupStateOwner.currentStateOf(this.owner).onStop();
                }
                break;
            }
            case 3:
            {
                // Monitoring is stopped here, and started again in code 4, before pause or resume
                // is forwarded, and this happens even when no state is set.
                AlbumBackupStateOwner.mediaStoreMonitorOf(this.owner).stopMonitoring();
                if (AlbumBackupStateOwner.currentStateOf(this.owner) != null)
                {
                    AlbumBackupStateOwner.currentStateOf(this.owner).onPause();
                }
                break;
            }
            case 4:
            {
                AlbumBackupStateOwner.mediaStoreMonitorOf(this.owner).startMonitoring();
                if (AlbumBackupStateOwner.currentStateOf(this.owner) != null)
                {
                    AlbumBackupStateOwner.currentStateOf(this.owner).onResume();
                }
                break;
            }
            case 5:
            {
                if (AlbumBackupStateOwner.currentStateOf(this.owner) != null)
                {
                    AlbumBackupStateOwner.currentStateOf(this.owner).onCancel();
                }
                break;
            }
            case 6:
            {
                // msg.obj must hold a State, or the cast throws ClassCastException.
                AlbumBackupStateOwner.applyState(this.owner, (State) msg.obj);
                break;
            }
            case 7:
            {
                // Codes 7 to 10 expect a state to be installed; 7 carries its status code in arg1
                // and 9 carries a String in obj.
                AlbumBackupStateOwner.currentStateOf(this.owner).onStatusCode(msg.arg1);
                break;
            }
            case 8:
            {
                AlbumBackupStateOwner.currentStateOf(this.owner).onRetry();
                break;
            }
            case 9:
            {
                AlbumBackupStateOwner.currentStateOf(this.owner).onStatusText((String) msg.obj);
                break;
            }
            case 10:
            {
                // Both flags are read from the plugin context when the message is handled, not
                // when it was sent.
                AlbumBackupStateOwner.currentStateOf(this.owner).onConditionsChanged(AlbumBackupStateOwner.pluginContextOf(this.owner).isWifiConnected(), AlbumBackupStateOwner.pluginContextOf(this.owner).shouldPauseBackup());
                break;
            }
        }
    }
}
