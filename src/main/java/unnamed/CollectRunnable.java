/*
 * Runs the collector's filterExisting step and then closes its database transaction, all while
 * holding the AlbumBackupDbHelper class lock so other code locking that class is kept out.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.collector.DefaultPicCollector;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;

public class CollectRunnable implements Runnable {

    final DefaultPicCollector collector;

    public CollectRunnable(DefaultPicCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        synchronized (AlbumBackupDbHelper.class) {
            try {
                collector.filterExisting();
                // Reached only if filterExisting returns normally; when it throws, the transaction
                // is never marked successful.
                collector.dbWriter.setTransactionSuccessful();
            } finally {
                // Runs even when an exception is thrown, so the transaction, which is not begun
                // here, is always ended.
                collector.dbWriter.endTransaction();
            }
        }
    }

}
