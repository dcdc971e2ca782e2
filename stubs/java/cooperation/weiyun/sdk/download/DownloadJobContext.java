// Stands in for the cloud SDK's download job context: the status snapshot handed to listeners (its
// fields are the replacement's TransferStatus).
package cooperation.weiyun.sdk.download;

import com.tencent.weiyun.store.TransferStatus;

public class DownloadJobContext {
    public static class StatusInfo extends TransferStatus {
    }
}
