// Stands in for a row of the cloud SDK's upload transfer list (the device-side record of a job); the
// fields it shares with a download row are in the replacement's TransferBean.
package com.tencent.weiyun.transmission.upload.transferlist;

import com.tencent.weiyun.store.TransferBean;

public class UploadBean extends TransferBean {
    public long localModified;
    public String thumbUri;
    public long duration;
    public String cloudDirName;
}
