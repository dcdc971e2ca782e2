/*
 * Asks the server for an upload address to resume a file that already has a file id. sendRequest
 * turns the hex grandparent and parent directory keys and the SHA into bytes, adds the file id and
 * name, and sends them as command 2302 with a ContinueAddressFetchCallback bound to this fetcher.
 * The static dispatchContinueRsp routes the reply to handleContinueRsp, which builds an
 * UploadAddress from the server name, port and hex check key and passes it to successGetAddress.
 * Errors go through dispatchContinueError to failedGetAddress. Unlike the new-upload path, this
 * path never changes the file id or the done flag.
 */
package com.velnelia.plugin.albumbackup.upload;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.channel.PBSerialization;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.sdk.job.af.AddressFetcher;
import com.velnelia.sdk.job.af.ContinueUploadAddressFetcher;
import com.velnelia.sdk.util.UtilsMisc;

import unnamed.ContinueAddressFetchCallback;

/**
 * Fetches the address for resuming the upload of a file that already has a file id. The request
 * goes out as command 2302, and the reply returns through ContinueAddressFetchCallback.
 */
public class AlbumBackupContinueAddressFetcher extends ContinueUploadAddressFetcher {

    private AlbumBackupPluginContext pluginContext;

    public AlbumBackupContinueAddressFetcher(AlbumBackupPluginContext pluginContext,
                                   String fileId, String parentDirKey, String parentParentDirKey,
                                   String sha, String fileName) {
        // The superclass holds the ids, keys, hash and name that sendRequest reads back as its
        // m-prefixed fields.
        super(fileId, parentDirKey, parentParentDirKey, sha, fileName);
        this.pluginContext = pluginContext;
    }

    public static void dispatchContinueRsp(AlbumBackupContinueAddressFetcher fetcher,
            VelneliaPB.DiskFileContinueUploadMsgRsp rsp) {
        fetcher.handleContinueRsp(rsp);
    }

    public static void dispatchContinueError(AlbumBackupContinueAddressFetcher fetcher,
            AddressFetcher.FetchAddressException exception) {
        fetcher.failedGetAddress(exception);
    }

    protected int sendRequest() {
        VelneliaPB.DiskFileContinueUploadMsgReq req = new VelneliaPB.DiskFileContinueUploadMsgReq();
        // 父父目录
        req.ppdir_key.set(ByteStringMicro.copyFrom(
                UtilsMisc.hexStringToByteArray(this.mGrandparentDirKey)));

        req.pdir_key.set(ByteStringMicro.copyFrom(UtilsMisc.hexStringToByteArray(this.mParentDirKey)));

        // The file id is sent as text, unchanged.
        req.file_id.set(this.mFildId);

        req.file_sha.set(ByteStringMicro.copyFrom(UtilsMisc.hexStringToByteArray(this.mSha)));

        req.filename.set(mFileName);

        VelneliaPB.ReqMsgBody body = new VelneliaPB.ReqMsgBody();
        body.DiskFileContinueUploadMsgReq_body.set(req);

        pluginContext.sender.sendRequest(
                "VelneliaV2Svc.TransCmd",
                PBSerialization.serialize(2302, body),
                new ContinueAddressFetchCallback(this, null));

        // The return value only means the request was handed off. The reply comes later.
        return 0;
    }

    private void handleContinueRsp(VelneliaPB.DiskFileContinueUploadMsgRsp rsp) {
        byte[] checkKey = rsp.check_key.get().toByteArray();
        // Every byte of the check key is hex-encoded, as in the new-upload fetcher.
        String checkKeyStr = UtilsMisc.byteArrayToHexString(checkKey, checkKey.length);
        String ip = rsp.server_name.get();
        int port = rsp.server_port.get();

        AddressFetcher.UploadAddress address =
                new AddressFetcher.UploadAddress(ip, port, checkKeyStr, 31504);
        this.successGetAddress(address);
    }

}
