package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.collector.DefaultPicCollector;
import com.velnelia.plugin.albumbackup.db.AlbumBackupDbHelper;

public class PicCollectRunnable
        implements Runnable {
    final DefaultPicCollector owner;

    public PicCollectRunnable(DefaultPicCollector collector) {
        this.owner = collector;
    }

    @Override
    public void run() {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JmjkbrpOa95/ajPls41EJDVgyUdmK2WRE0HuKcg+M7kS5yMrDjvGBT/jK0b6GZyH6wmNw2rkngHNRqs8qwrVnTvVxbrGZuMcKnivA/P4xVL0=", 0);
        // Locking on the AlbumBackupDbHelper class keeps this collection from overlapping other code
        // that locks the same class.
        synchronized (AlbumBackupDbHelper.class) {
            DefaultPicCollector.runCollect(this.owner);
        }
    }
}
