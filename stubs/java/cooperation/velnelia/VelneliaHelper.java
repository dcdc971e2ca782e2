// Stands in for the host's helper to the cloud service: its business manager takes the album-status report
// (backup on or off, new photos, tasks, time), keeps each in its own list of reports and answers the callback.
package cooperation.velnelia;

import java.util.ArrayList;
import java.util.List;

public final class VelneliaHelper {
    private static final VelneliaHelper INSTANCE = new VelneliaHelper();

    private final BizManager bizManager = new BizManager();

    public static VelneliaHelper a() {
        return INSTANCE;
    }

    public BizManager getBizManager() {
        return bizManager;
    }

    public static final class BizManager {
        private final List<AlbumStatusReport> reports = new ArrayList<>();

        public void reportAlbumStatus(boolean backupEnabled, int count, int totalSize, long totalDuration,
                                      IReportCallback callback) {
            AlbumStatusReport report = new AlbumStatusReport();
            report.backupEnabled = backupEnabled;
            report.count = count;
            report.totalSize = totalSize;
            report.totalDuration = totalDuration;
            synchronized (reports) {
                reports.add(report);
            }
            if (callback != null) {
                callback.onReported(0);
            }
        }

        /** The reports received so far. */
        public List<AlbumStatusReport> getReports() {
            synchronized (reports) {
                return new ArrayList<>(reports);
            }
        }
    }

    public static final class AlbumStatusReport {
        public boolean backupEnabled;
        public int count;
        public int totalSize;
        public long totalDuration;
    }

    public interface IReportCallback {
        /** 0 when the report was received. */
        void onReported(int errorCode);
    }
}
