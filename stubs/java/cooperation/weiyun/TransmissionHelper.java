// Stands in for the cloud SDK's transmission helper: builds upload and download requests for the
// local replacement's upload manager and downloader, and plays the server taking a used speed-up
// coupon (coupons are given by nothing in the plug-in, only by a test's own call).
package cooperation.weiyun;

import android.content.Context;
import android.util.Log;

import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.transmission.upload.UploadFile;

import cooperation.weiyun.sdk.download.DownloadFile;
import cooperation.weiyun.utils.PreferenceUtils;

import java.io.File;

public class TransmissionHelper {
    private static Context context;

    public static void init(Context app, boolean debug) {
        context = app;
    }

    /**
     * A file of a batch goes to the batch's folder (the album folder when the batch has no name);
     * its place in the batch is not needed here.
     */
    public static UploadFile createUploadFile(String path, UploadFile.UploadBatch batch, int index) {
        UploadFile f = new UploadFile();
        f.localPath = path;
        f.fileName = new File(path).getName();
        String dir = (batch == null || batch.name == null || batch.name.length() == 0) ? CloudStore.ALBUM_DIR_KEY : batch.name;
        f.pDirKey = dir;
        f.cloudDirName = dir;
        return f;
    }

    /**
     * A request for a stored file; null when the item has no id (nothing to fetch). The lib id is
     * not needed here.
     */
    public static DownloadFile createDownloadFile(String fileId, String fileName, String sha, long size,
                                                  int libId, String pDirKey, String thumbUrl) {
        if (fileId == null || fileId.length() == 0) {
            return null;
        }
        DownloadFile f = new DownloadFile();
        f.fileId = fileId;
        f.fileName = fileName;
        f.sha = sha;
        f.fileSize = size;
        f.pDirKey = pDirKey;
        f.thumbUrl = thumbUrl;
        return f;
    }

    /**
     * The SDK reports the use of a speed-up coupon to its server, which takes it: here the account's
     * stored count (couponsLeft, read before the use) goes down by one.
     */
    public static void onUploadSpeedUp(int couponsLeft) {
        Log.i("TransmissionHelper", "upload speed-up used, coupons left " + (couponsLeft - 1));
        PreferenceUtils.putString(WeiyunLiteGlobal.getInstance().getContext(),
                String.valueOf(WeiyunLiteGlobal.getInstance().getCurrentUin()), "upload_coupon_count", String.valueOf(couponsLeft - 1));
    }
}
