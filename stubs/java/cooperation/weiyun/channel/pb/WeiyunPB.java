// Stands in for the cloud SDK's protocol messages that the plug-in builds or reads: the album
// password query/verify answers and the album status report.
package cooperation.weiyun.channel.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;

public class WeiyunPB {
    public static final class PwdQueryMsgRsp extends MessageMicro<PwdQueryMsgRsp> {
        public final PBBoolField pwd_open = PBField.initBool(1, false);
    }

    public static final class PwdVerifyMsgRsp extends MessageMicro<PwdVerifyMsgRsp> {
        public final PBBytesField cs_sig = PBField.initBytes(1);
    }

    public static final class DiskAlbumStatusReportReq extends MessageMicro<DiskAlbumStatusReportReq> {
        public final PBInt32Field during_days = PBField.initInt32(1, 0);
        public final PBInt32Field new_pic_number = PBField.initInt32(2, 0);
        public final PBInt32Field unbaked_pic_number = PBField.initInt32(3, 0);
        public final PBBoolField new_user = PBField.initBool(4, false);
    }

    public static final class DiskAlbumStatusReportRsp extends MessageMicro<DiskAlbumStatusReportRsp> {
        public final PBBoolField need_red_touch = PBField.initBool(1, false);
    }
}
