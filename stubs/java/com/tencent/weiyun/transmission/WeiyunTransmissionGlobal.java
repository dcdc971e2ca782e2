// Stands in for the cloud SDK's transmission entry point: hands out the upload manager of the local
// replacement.
package com.tencent.weiyun.transmission;

import com.tencent.weiyun.transmission.upload.UploadManager;

public class WeiyunTransmissionGlobal {
    private static final WeiyunTransmissionGlobal INSTANCE = new WeiyunTransmissionGlobal();

    public static WeiyunTransmissionGlobal getInstance() {
        return INSTANCE;
    }

    public UploadManager getUploadManager() {
        return UploadManager.getInstance();
    }
}
