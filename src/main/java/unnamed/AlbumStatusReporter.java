/*
 * Acts as the result sink for an album reload and, once told the reload ended, sends an album
 * status report to the Weiyun service. The report carries the whole days since startTime and the
 * count of local images from the presenter query. The reply goes to StatusReportCallback.
 */
package unnamed;

import android.content.Context;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.helper.AlbumStatusBroadcastReceiver;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumResult;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.WeiyunApi;

public class AlbumStatusReporter extends CloudAlbumResult {
    final Context context;
    final AlbumStatusBroadcastReceiver receiver;
    final long startTime;

    public AlbumStatusReporter(AlbumStatusBroadcastReceiver receiver, Context context, long startTime) {
        this.receiver = receiver;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void showResult(boolean success, String message) {
        // Runs for success and failure alike; neither argument is read.
        CloudAlbumDataService.getInstance().reload();
        // The same count fills both new_pic_number and unbaked_pic_number below.
        int size = CloudAlbumPresenter.queryLocalImagePaths(this.context, 0).size();
        long elapsedMillis = System.currentTimeMillis() - this.startTime;
        WeiyunPB.DiskAlbumStatusReportReq req = new WeiyunPB.DiskAlbumStatusReportReq();
        // Elapsed milliseconds are divided by 1000, then by 86400, truncating to whole days. For
        // example, 270,000,000 ms gives 3.
        req.during_days.set((int) ((elapsedMillis / 1000) / 86400));
        req.new_pic_number.set(size);
        // Set to false on every report sent from here.
        req.new_user.set(false);
        req.unbaked_pic_number.set(size);
        WeiyunApi.reportAlbumStatus(req, new StatusReportCallback(this));
    }
}
