// Stands in for a row of the cloud SDK's download transfer list (the device-side record of a job);
// the fields it shares with an upload row are in the replacement's TransferBean.
package cooperation.weiyun.sdk.download.transferlist;

import com.tencent.weiyun.store.TransferBean;

public class DownloadBean extends TransferBean {
    public String thumbUrl;
    public String cloudPath;
}
