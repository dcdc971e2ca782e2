/*
 * Handles the reply to a continue-upload request. A nonzero error code is wrapped in a
 * FetchAddressException and sent to the fetcher's error dispatch; any other reply is passed whole
 * to dispatchContinueRsp. Unlike AddressFetchCallback, it writes nothing to the task database or
 * the job context.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.upload.AlbumBackupContinueAddressFetcher;
import com.velnelia.plugin.channel.BaseCallback;
import com.velnelia.plugin.pb.VelneliaPB.DiskFileContinueUploadMsgRsp;
import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.job.af.AddressFetcher;

public class ContinueAddressFetchCallback extends BaseCallback<DiskFileContinueUploadMsgRsp> {

    final AlbumBackupContinueAddressFetcher fetcher;

    private ContinueAddressFetchCallback(AlbumBackupContinueAddressFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * The ContinueToken argument is not read; it only distinguishes this public constructor from
     * the private one.
     */
    public ContinueAddressFetchCallback(AlbumBackupContinueAddressFetcher fetcher,
            ContinueToken marker) {
        this(fetcher);
    }

    @Override
    protected void onResult(IWyFileSystem.WyErrorStatus err, DiskFileContinueUploadMsgRsp rsp) {
        // 找到错误信息
        if (err.errorCode != 0) {
            AlbumBackupContinueAddressFetcher.dispatchContinueError(this.fetcher,
                    new AddressFetcher.FetchAddressException(err.errorCode));
            // Returning here keeps a failed reply from also being dispatched as a response.
            return;
        }

        // 为文件上传取回相关信息
        AlbumBackupContinueAddressFetcher.dispatchContinueRsp(this.fetcher, rsp);
    }
}
