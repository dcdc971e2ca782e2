// Stands in for the cloud SDK's download transfer list: the downloader's jobs of one account key.
package cooperation.weiyun.sdk.download.transferlist;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.util.List;

public class DownloadTransferListHelper {
    /** A snapshot of the account's jobs, oldest first. */
    public static List<DownloadBean> getTransferList(String key) {
        return WyDownloader.getInstance().transferList(key);
    }

    /** Drops the account's finished (successful) jobs from the list. */
    public static void deleteAllSuccessTask(String key) {
        WyDownloader.getInstance().removeSucceeded(key);
    }
}
