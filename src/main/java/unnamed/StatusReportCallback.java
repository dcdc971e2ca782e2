/*
 * Receives the reply to the album status report sent by AlbumStatusReporter. Both callback
 * overloads end by refreshing the plugin runtime. The one-argument overload also logs whether the
 * reply asked for a red dot.
 */
package unnamed;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.VelneliaRuntime;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.IWeiyunCallback;

class StatusReportCallback implements IWeiyunCallback<WeiyunPB.DiskAlbumStatusReportRsp> {
    final AlbumStatusReporter reporter;

    StatusReportCallback(AlbumStatusReporter albumStatusReporter) {
        this.reporter = albumStatusReporter;
    }

    @Override
    public void a(WeiyunPB.DiskAlbumStatusReportRsp diskAlbumStatusReportRsp) {
        // A null response gives false instead of a null dereference.
        boolean redPoint = diskAlbumStatusReportRsp != null && diskAlbumStatusReportRsp.need_red_touch.get();
        // Logged only when QLog color-level logging is on.
        if (QLog.isColorLevel()) {
            QLog.i("Velnelia.AlbumBackup", 2, "succeed to report album status, redPoint = " + redPoint);
        }
        refreshRuntime();
    }

    @Override
    public void a(int i, String str, WeiyunPB.DiskAlbumStatusReportRsp diskAlbumStatusReportRsp) {
        refreshRuntime();
    }

    /**
     * Any Throwable from the cast or the refresh, such as a runtime that is not a VelneliaRuntime,
     * is caught here, so neither callback throws.
     */
    private void refreshRuntime() {
        try {
            ((VelneliaRuntime) PluginRuntime.getRuntime()).refresh();
        } catch (Throwable th) {
        }
    }
}
