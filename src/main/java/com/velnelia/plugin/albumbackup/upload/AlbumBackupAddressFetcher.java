/*
 * Asks the server where to upload a new backup photo. sendRequest packs the file name, hash bytes,
 * size, a CRC over the first 256 KB and optional photo metadata into a DiskPicBackupReq, and sends
 * it as command 2803 with an AddressFetchCallback bound to this fetcher. The reply reaches the
 * instance through static entry points that take the fetcher as an argument. dispatchBackupRsp
 * records the server's file id, marks the fetch done and hands an UploadAddress to
 * successGetAddress. The error entry points go to failedGetAddress, and the static getters expose
 * this fetcher's fields to that callback code.
 */
package com.velnelia.plugin.albumbackup.upload;

import android.content.Context;
import android.os.Build;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.channel.PBSerialization;
import com.velnelia.plugin.pb.VelneliaPB.DiskPicBackupReq;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.plugin.utils.CRCUtil;
import com.velnelia.sdk.job.af.AddressFetcher;
import com.velnelia.sdk.job.af.UploadAddressFetcher;
import com.velnelia.sdk.util.UtilsMisc;

import unnamed.AddressFetchCallback;

/**
 * Fetches the upload address for a new backup photo. It sends a DiskPicBackupReq, and the reply
 * comes back through AddressFetchCallback into the static dispatch methods below.
 */
public class AlbumBackupAddressFetcher extends UploadAddressFetcher {

    private static final String LOG_TAG = "AlbumBackupAddressFetcher";

    /**
     * Path of the local file, read again when the request is built to compute the CRC over its
     * leading bytes.
     */
    private final String filePath;
    private AlbumBackupPluginContext pluginContext;
    private AlbumUploadJobContext uploadJobContext;
    private final AlbumUploadJobContext.PhotoExtInfo photoExtInfo;
    private final long jobId;

    private Context context;

    public AlbumBackupAddressFetcher(AlbumBackupPluginContext pluginContext, AlbumUploadJobContext uploadJobContext,
            Context context, String fileName, String filePath, String sha, long totalSize, String md5, String parentDirKey,
            String parentParentDirKey, String fileId, String bid,
            AlbumUploadJobContext.PhotoExtInfo photoInfo, long jobId) {
        // Passes null as the second constructor argument to the superclass and keeps filePath here
        // instead.
        super(fileName, null, sha, totalSize, md5, parentDirKey, parentParentDirKey, fileId, bid);
        this.context = context;
        this.photoExtInfo = photoInfo;
        this.jobId = jobId;
        this.filePath = filePath;
        this.uploadJobContext = uploadJobContext;
        this.pluginContext = pluginContext;
    }

    protected int sendRequest() {
        VelneliaPB.DiskPicBackupReq req = new VelneliaPB.DiskPicBackupReq();
        // 云端文件名
        req.filename.set(this.mFileName);
        // mSha and mMd5 hold hex text, and the request carries the raw bytes decoded from it.
        req.file_sha.set(ByteStringMicro.copyFrom(UtilsMisc.hexStringToByteArray(this.mSha)));
        req.file_md5.set(ByteStringMicro.copyFrom(UtilsMisc.hexStringToByteArray(this.mMd5)));
        req.file_size.set(this.mTotalSize);
        req.upload_type.set(0);
        // 手机型号
        req.backup_dir_name.set(Build.MODEL);
        req.file_exist_option.set(5);
        // Covers at most the first 256 * 1024 = 262144 bytes. The (int) cast keeps only the low 32
        // bits of the returned long.
        req.first_256k_crc.set((int) CRCUtil.computeFileCrc(filePath, 256 * 1024));

        // ext_info is attached even when photoExtInfo is null. In that case the request carries an
        // empty FileExtInfo.
        VelneliaPB.FileExtInfo ext_info = new VelneliaPB.FileExtInfo();
        if (photoExtInfo != null) {
            // A take time of 0 or below is treated as unknown and the field stays unset.
            if (photoExtInfo.takeTime > 0) {
                ext_info.take_time.set(photoExtInfo.takeTime);
            }

            // 认为坐标有一个不为0就是可信的
            if (photoExtInfo.latitude != 0 || photoExtInfo.longitude != 0) {
                ext_info.latitude.set(photoExtInfo.latitude);
                ext_info.longitude.set(photoExtInfo.longitude);
            }
        }
        req.ext_info.set(ext_info);

        VelneliaPB.ReqMsgBody body = new VelneliaPB.ReqMsgBody();
        body.DiskPicBackupReq_body.set(req);
        pluginContext.sender.sendRequest(
                "VelneliaV2Svc.TransCmd",
                PBSerialization.serialize(2803, body),
                new AddressFetchCallback(this, null));
        // Returns as soon as the request is queued. The address arrives later through the static
        // dispatch methods.
        return 0;
    }

    public static void dispatchBackupRsp(AlbumBackupAddressFetcher fetcher, VelneliaPB.DiskPicBackupRsp rsp) {
        fetcher.handleBackupRsp(rsp);
    }

    private void handleBackupRsp(VelneliaPB.DiskPicBackupRsp rsp) {
        // Replaces the file id passed to the constructor with the id the server assigned. mDone is
        // set before successGetAddress runs.
        this.mFileId = rsp.file_id.get();
        this.mDone = true;
        String ip = rsp.server_name.get();
        int port = rsp.server_port.get();

        byte[] checkKey = rsp.check_key.get().toByteArray();
        // Hex-encodes every byte of the check key so it can travel in the string field of
        // UploadAddress.
        String checkKeyStr = UtilsMisc.byteArrayToHexString(checkKey, checkKey.length);

        AddressFetcher.UploadAddress address =
                new AddressFetcher.UploadAddress(ip, port, checkKeyStr, 31504);
        this.successGetAddress(address);
    }

    /**
     * dispatchFetchError and reportFetchError do the same thing: both pass the exception to
     * failedGetAddress.
     */
    public static void dispatchFetchError(AlbumBackupAddressFetcher fetcher,
            AddressFetcher.FetchAddressException exception) {
        fetcher.failedGetAddress(exception);
    }

    public static void reportFetchError(AlbumBackupAddressFetcher fetcher,
            AddressFetcher.FetchAddressException exception) {
        fetcher.failedGetAddress(exception);
    }

    /**
     * getFileNameForUpload and getFileName both return mFileName.
     */
    public static String getFileNameForUpload(AlbumBackupAddressFetcher fetcher) {
        return fetcher.mFileName;
    }

    public static String getFileName(AlbumBackupAddressFetcher fetcher) {
        return fetcher.mFileName;
    }

    public static long getJobId(AlbumBackupAddressFetcher fetcher) {
        return fetcher.jobId;
    }

    public static Context getContext(AlbumBackupAddressFetcher fetcher) {
        return fetcher.context;
    }

    public static AlbumUploadJobContext getUploadJobContext(AlbumBackupAddressFetcher fetcher) {
        return fetcher.uploadJobContext;
    }

}
