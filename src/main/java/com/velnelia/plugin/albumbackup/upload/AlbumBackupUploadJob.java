/*
 * Runs the upload of one album backup file on top of the SDK's base upload job by overriding its
 * hooks. checkContent and checkEnvironment validate the file record and the login and network
 * state, and store a numeric error code when a check fails. createAddressFetcher builds either a
 * fresh-upload fetcher or a resume fetcher from the job context. The two report methods time a
 * phase and pass a map of file and timing fields, with the plugin account uin, to the statistics
 * collector.
 */
package com.velnelia.plugin.albumbackup.upload;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.mobileqq.statistics.StatisticCollector;
import com.tencent.mobileqq.util.Utils;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.sdk.job.BaseUploadJob;
import com.velnelia.sdk.job.UploadJobContext;
import com.velnelia.sdk.job.af.AddressFetcher;
import com.velnelia.sdk.util.NetworkUtils;

import java.util.HashMap;

public class AlbumBackupUploadJob extends BaseUploadJob {


    /**
     * Keeps the plugin context, which supplies the Android app context and the account uin used by
     * the network checks, the fetcher construction and the statistics calls.
     */
    public AlbumBackupUploadJob(AlbumBackupPluginContext pluginContext, long taskId, UploadJobContext context) {
        super(taskId, context);
        this.pluginContext = pluginContext;
    }


    @Override
    protected AddressFetcher createAddressFetcher(boolean resume) {

        // A null MAC address only logs a warning, and the null value is still handed to the
        // fresh-upload fetcher.
        String wifimac = NetworkUtils.getWifiMacAddress(pluginContext.appContext);

        if (wifimac == null) {
            QLog.w(TAG, 1, "mac address is null!");
        }
        // The cast runs before the resume test, so the job context must be an
        // AlbumUploadJobContext even when resuming, or a ClassCastException is thrown.
        AlbumUploadJobContext uploadContext = (AlbumUploadJobContext) this.mJobContext;
        // A fresh upload needs the full file description plus the photo metadata and MAC address,
        // while a resume passes only the file id, the parent dir keys, the sha and the name.
        if (!resume) {
            return new AlbumBackupAddressFetcher(pluginContext, uploadContext,
                    pluginContext.appContext,
                    uploadContext.getFileName(),
                    uploadContext.getSrcPath(),
                    uploadContext.getSha(),
                    uploadContext.getTotalSize(),
                    uploadContext.getMd5(),
                    uploadContext.getParentDirKey(),
                    uploadContext.getParentParentDirKey(),
                    uploadContext.getFileId(),
                    wifimac,
                    uploadContext.getPhotoExtInfo(),
                    this.mJobContext.getId());
        }

        return new AlbumBackupContinueAddressFetcher(pluginContext,
                this.mJobContext.getFileId(),
                this.mJobContext.getParentDirKey(),
                this.mJobContext.getParentParentDirKey(),
                this.mJobContext.getSha(),
                this.mJobContext.getFileName());
    }

    @Override
    protected void removeLocalRecord(long id, String path) {

    }

    @Override
    public boolean checkContent() {
        // Only the first failing check sets its error code, because the second test sits in an
        // else branch.
        boolean passed = true;

        if (!Utils.b()) {
            QLog.w(TAG, 1, "hasExternalStorage=false,task fail.");
            setLastErrorNo(-10008);
            passed = false;
        } else if (mJobContext.getSrcPath() == null || mJobContext.getFileName() == null
                || (mJobContext.getCurSize() > mJobContext.getTotalSize() && mJobContext.getTotalSize() > 0)) {
            // The size test only trips when the total is known: curSize 600 with totalSize 500
            // fails, but any curSize with totalSize 0 passes.
            setLastErrorNo(-10001);
            passed = false;
        }

        return passed;
    }

    @Override
    public boolean checkEnvironment() {
        boolean passed = true;
        // The cast assumes the plugin runtime is a VelneliaRuntime, and login is tested first, so
        // a logged-out user gets -10026 even when the network is also down.
        if (!((VelneliaRuntime) PluginRuntime.getRuntime()).isLogin()) {
            QLog.w(TAG, 1, "user is logout.");
            setLastErrorNo(-10026);
            passed = false;
        } else if (!NetworkUtils.hasInternet(pluginContext.appContext)) {
            QLog.w(TAG, 1, "net work is not usable");
            setLastErrorNo(-10003);
            passed = false;
        }
        return passed;
    }

    @Override
    public void reportPreUploadStatistics(int errCode, long optimeStart) {
        // A nonzero current size means bytes were already sent, so the start is reported as a
        // continue (6013) rather than a fresh start (6011).
        int actionTypeId = ACTION_UPLOAD_START;
        if (mJobContext.getCurSize() > 0) {
            actionTypeId = ACTION_UPLOAD_CONTINUE;
        }
        long optime = System.currentTimeMillis() - optimeStart;
        boolean isContentExist = mJobContext.IsContentExist();
        String fileExt = getFileExtension(mJobContext.getFileName());


        HashMap<String, String> resv = new HashMap<String, String>();
        resv.put("action_type_id", String.valueOf(actionTypeId));
        resv.put("errcode", String.valueOf(errCode));
        resv.put("optime", String.valueOf(optime));
        resv.put("is_second_tag", String.valueOf(isContentExist));
        resv.put("file_id", mJobContext.getFileId());
        resv.put("file_name", mJobContext.getFileName());
        resv.put("total_size", String.valueOf(mJobContext.getTotalSize()));
        resv.put("md5", mJobContext.getMd5());
        resv.put("file_ext", fileExt);

        // Passes the account uin as a string, the label velnelia_performance, a flag that is true
        // when errCode is nonzero, the elapsed milliseconds, a count of 1 and the field map.
        StatisticCollector.a(pluginContext.appContext).a(String.valueOf(pluginContext.getAccountUin()),
                "velnelia_performance", (errCode != 0),
                optime, 1L, resv, null);
    }

    @Override
    public void reportUploadStatistics(int errCode, long optimeStart, long upoadStartPosition) {
        int actionTypeId = ACTION_UPLOAD_FINISH_NEW;
        // Any earlier start position marks the finish as resumed (6511), and a position of zero
        // marks it as new (6512).
        if (upoadStartPosition > 0) {
            actionTypeId = ACTION_UPLOAD_FINISH_RESUMED;
        }
        long optime = System.currentTimeMillis() - optimeStart;
        boolean isContentExist = mJobContext.IsContentExist();
        String fileExt = getFileExtension(mJobContext.getFileName());

        long sendDataLen = mJobContext.getTotalSize() - upoadStartPosition;  // 总file大小减去上次已经上传的位置
        // Speed stays -1 for failed uploads or runs of 100 ms or less; otherwise it is bytes per
        // second, e.g. total 5,000,000 from position 1,000,000 over 2000 ms gives
        // 4,000,000*1000/2000 = 2,000,000.
        int speed = -1;
        if (optime > 100 && errCode == 0) {
            speed = (int) ((sendDataLen * 1000) / optime);
        }

        HashMap<String, String> resv = new HashMap<String, String>();
        resv.put("action_type_id", String.valueOf(actionTypeId));
        resv.put("errcode", String.valueOf(errCode));
        resv.put("optime", String.valueOf(optime));
        resv.put("speed", String.valueOf(speed));
        resv.put("is_second_tag", String.valueOf(isContentExist));
        resv.put("file_id", mJobContext.getFileId());
        resv.put("file_name", mJobContext.getFileName());
        resv.put("total_size", String.valueOf(mJobContext.getTotalSize()));
        resv.put("md5", mJobContext.getMd5());
        resv.put("file_ext", fileExt);

        StatisticCollector.a(pluginContext.appContext).a(String.valueOf(pluginContext.getAccountUin()),
                "velnelia_performance", (errCode != 0),
                optime, 1L, resv, null);
    }

    /**
     * Returns the text after the last dot, lowercased: "IMG_01.JPG" gives "jpg", "a.tar.gz" gives
     * "gz", and "a.", a name with no dot or null all give an empty string.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return "";
        }

        int i = filePath.lastIndexOf(".");
        if (i != -1) {
            String ext = filePath.substring(i + 1);
            return ext.toLowerCase();
        }

        return "";
    }

    public static final int ACTION_UPLOAD_START = 6011;
    public static final int ACTION_UPLOAD_RETRY = 6012;
    public static final int ACTION_UPLOAD_CONTINUE = 6013;

    public static final int ACTION_UPLOAD_FINISH_RESUMED = 6511;
    public static final int ACTION_UPLOAD_FINISH_NEW = 6512;
    private static final String TAG = "AlbumBackupUploadJob";
    private AlbumBackupPluginContext pluginContext;


}
