/*
 * Watches a content URI and decides whether a media change matters for backup. It fingerprints the
 * albums configured for the current account and compares the result with the fingerprint stored
 * for that account. Only a mismatch asks the shared handler for a refresh, so changes that leave
 * the fingerprint unchanged cause no rescan.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.FingerPrintCreator;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfigStore;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;

import java.util.List;

public class MediaStoreObserver extends ContentObserver 
{
    /**
     * Delay before the refresh; each change that alters the fingerprint starts this delay over.
     */
    private static final int RESCAN_DELAY_MS = 5000;

    private Handler handler;
    private AlbumBackupPluginContext pluginContext;
    
    public MediaStoreObserver(AlbumBackupPluginContext pluginContext, Handler handler)
    {
        // Passing the handler to ContentObserver makes onChange run on that handler's looper.
        super(handler);
        this.handler = handler;
        this.pluginContext = pluginContext;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1J7Khnf3uA4S/rADpvn2JkWbAW3o68auojN2+gpLrxZqTrADpvn2JkWbAW3o68auojmSIwt5QTFKYfHZ4xlu4CfTevLcf2U1luyHbK2DcH4zs=", 0);
        AlbumBackupConfigStore store = new AlbumBackupConfigStore();
        List collectAlbums = store.getCollectAlbums(this.pluginContext.appContext, String.valueOf(this.pluginContext.getAccountUin()));
        FingerPrintCreator fingerPrintCreator = new FingerPrintCreator();
        String fingerPrint = fingerPrintCreator.create(this.pluginContext.appContext, collectAlbums);
        String storedFingerPrint = AlbumBackupInfo.getFgprt(this.pluginContext.appContext, String.valueOf(this.pluginContext.getAccountUin()));
        // Only schedule a delayed rescan when the album fingerprint has changed
        if (!fingerPrint.equals(storedFingerPrint)) 
        {
            // Removing the pending refresh before posting it again merges bursts: changes at 0 s,
            // 2 s and 4 s give one refresh at 9 s. A missing stored fingerprint never equals the
            // new one, so it also triggers a refresh.
            this.handler.removeMessages(MediaStoreHandler.MSG_REFRESH);
            this.handler.sendEmptyMessageDelayed(MediaStoreHandler.MSG_REFRESH, RESCAN_DELAY_MS);
        }
    }

}
