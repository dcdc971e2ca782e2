/*
 * Watches content changes and compares a fingerprint of the currently chosen albums with the one
 * recorded for the account. On a mismatch it schedules message 1 on its handler after 5000 ms.
 * Removing any pending message 1 first means a burst of mismatching changes leaves a single
 * message, delivered 5000 ms after the last one.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.FingerPrintCreator;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfigStore;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;

public class FingerPrintObserver extends ContentObserver {
    private static final int RETRY_DELAY_MS = 5000;

    private Handler handler;

    private AlbumBackupPluginContext pluginContext;

    public FingerPrintObserver(AlbumBackupPluginContext pluginContext, Handler handler) {
        super(handler);
        this.handler = handler;
        this.pluginContext = pluginContext;
    }

    @Override
    public void onChange(boolean selfChange) {
        // 计算当前指纹并与记录的指纹比较
        AlbumBackupConfigStore config = new AlbumBackupConfigStore();
        // The fingerprint is rebuilt from the collect-album config on every change rather than
        // cached.
        String curFingerPrint = new FingerPrintCreator().create(pluginContext.appContext,
                config.getCollectAlbums(pluginContext.appContext,
                        String.valueOf(pluginContext.getAccountUin())));
        String recordedFingerPrint = AlbumBackupInfo.getFgprt(pluginContext.appContext,
                String.valueOf(pluginContext.getAccountUin()));
        // curFingerPrint is the receiver of equals, so create must not return null; a null
        // recorded value counts as a mismatch.
        if (!curFingerPrint.equals(recordedFingerPrint)) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, RETRY_DELAY_MS);
        }
    }
}
