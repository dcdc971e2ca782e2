// Stands in for the cloud SDK's upload job counts, by state.
package com.tencent.weiyun.transmission.upload;

public class UploadJobCounter {
    public int suspend;
    public int wait;
    public int compressing;
    public int running;
    public int failed;
}
