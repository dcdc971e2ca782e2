/*
 * Handles the server reply to an album backup address request and routes it back to the fetcher
 * through the fetcher's static dispatch methods. A nonzero error code goes straight to
 * dispatchFetchError. Otherwise the parent and grandparent directory keys are written to the task
 * database as hex strings, and the file id is stored in the upload job context. The file_exist
 * flag then decides whether the reply is reported as error 1022 or passed on through
 * dispatchBackupRsp. On every path the fetcher receives exactly one dispatch call.
 */
package unnamed;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.db.TaskWriter;
import com.velnelia.plugin.albumbackup.upload.AlbumBackupAddressFetcher;
import com.velnelia.plugin.channel.BaseCallback;
import com.velnelia.plugin.pb.VelneliaPB.DiskPicBackupRsp;
import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.job.af.AddressFetcher;
import com.velnelia.sdk.util.UtilsMisc;

public class AddressFetchCallback extends BaseCallback<DiskPicBackupRsp> {

    /**
     * Fetcher this callback reports to; every outcome reaches it through the fetcher's static
     * accessors and dispatch methods.
     */
    final AlbumBackupAddressFetcher fetcher;

    private AddressFetchCallback(AlbumBackupAddressFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * The ParamToken argument is never read; it only selects this public overload before
     * delegating to the private constructor.
     */
    public AddressFetchCallback(AlbumBackupAddressFetcher albumBackupAddressFetcher,
            ParamToken marker) {
        this(albumBackupAddressFetcher);
    }

    @Override
    protected void onResult(IWyFileSystem.WyErrorStatus err, DiskPicBackupRsp rsp) {
        // 找到错误信息
        if (err.errorCode != 0) {
            // 同名文件已存在但md5不同
            if (err.errorCode == 1051) {
                // Code 1051 only adds this log line and then falls through to the same error
                // dispatch as every other nonzero code.
                QLog.d("AlbumBackupAddressFetcher", 1,
                        "AlbumBackup, there is one item named " + AlbumBackupAddressFetcher.getFileName(fetcher)
                                + " and md5 is different.");
            }
            AlbumBackupAddressFetcher.dispatchFetchError(this.fetcher,
                    new AddressFetcher.FetchAddressException(err.errorCode));
            // Returning here leaves the task database and the job context untouched when the
            // request failed.
            return;
        }

        // 更新任务列表记录
        if (rsp.pdir_key != null && rsp.ppdir_key != null) {
            ByteStringMicro pdir_key = rsp.pdir_key.get();
            ByteStringMicro ppdir_key = rsp.ppdir_key.get();
            String file_id = rsp.file_id.get();
            // Both the optional wrappers and their unwrapped values are checked, along with
            // file_id, so the task row is updated only when all three are present.
            if (pdir_key != null && ppdir_key != null && file_id != null) {
                byte[] pdir_bytes = pdir_key.toByteArray();
                // The array's own length is passed, so the whole key is encoded, not a prefix.
                String pdir = UtilsMisc.byteArrayToHexString(pdir_bytes, pdir_bytes.length);
                byte[] ppdir_bytes = ppdir_key.toByteArray();
                String ppdir = UtilsMisc.byteArrayToHexString(ppdir_bytes, ppdir_bytes.length);
                // Writes both hex keys and the file id to the task found by the fetcher's job id,
                // using a new TaskWriter built on the fetcher's context.
                new TaskWriter(AlbumBackupAddressFetcher.getContext(fetcher)).updateParentKeys(AlbumBackupAddressFetcher.getJobId(fetcher), pdir, ppdir,
                        file_id);
            }
        }

        // 更新存储在上下文中的fileid
        AlbumBackupAddressFetcher.getUploadJobContext(this.fetcher).setFileId(rsp.file_id.get());
        // 同名且md5相同的文件已存在
        if (rsp.file_exist != null && rsp.file_exist.get()) {
            QLog.d("AlbumBackupAddressFetcher", 1,
                    "AlbumBackup, there is one item named " + AlbumBackupAddressFetcher.getFileName(fetcher)
                            + " and md5 is the same.");
            // An existing file with the same name and md5 is reported to the fetcher as failure
            // code 1022. The job is flagged as already stored first, since that call lets the job
            // end; file_backup is saved to the job context only after it.
            AlbumBackupAddressFetcher.getUploadJobContext(this.fetcher).setExistFlag(true);
            AlbumBackupAddressFetcher.dispatchFetchError(this.fetcher,
                    new AddressFetcher.FetchAddressException(1022));
            // file_backup is optional; when it is absent, setFileBackup is not called on this
            // path.
            if (rsp.file_backup != null) {
                AlbumBackupAddressFetcher.getUploadJobContext(this.fetcher).setFileBackup(rsp.file_backup.get());
            }
        } else if (rsp.file_exist != null && !rsp.file_exist.get()) {
            // 为文件上传取回相关信息
            AlbumBackupAddressFetcher.dispatchBackupRsp(this.fetcher, rsp);
        } else {
            // A reply with no file_exist field is treated like file_exist false and is passed on
            // for upload.
            AlbumBackupAddressFetcher.dispatchBackupRsp(this.fetcher, rsp);
        }
    }

}
