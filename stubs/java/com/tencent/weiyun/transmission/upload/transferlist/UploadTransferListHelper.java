// Stands in for the cloud SDK's upload transfer list: the upload manager's jobs of one account key.
package com.tencent.weiyun.transmission.upload.transferlist;

import com.tencent.weiyun.transmission.upload.UploadManager;

import java.util.List;

public class UploadTransferListHelper {
    /** A snapshot of the account's jobs, oldest first. */
    public static List<UploadBean> getTransferList(String key) {
        return UploadManager.getInstance().transferList(key);
    }

    /** Drops the account's finished (successful) jobs from the list. */
    public static void deleteAllSuccessTask(String key) {
        UploadManager.getInstance().removeSucceeded(key);
    }
}
