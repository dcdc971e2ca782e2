/*
 * Declares the protobuf messages of the command channel, each field built with its wire tag and
 * default value. A request travels as MsgBody tag 1 holding ReqMsgBody, and an answer as tag 2
 * holding RspMsgBody. Inside those, the command number doubles as the tag of the matching message,
 * so 2201, 2302 and 2803 each select one request type and one response type. MsgHead is encoded
 * separately and framed ahead of the body.
 */
package com.velnelia.plugin.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Messages of the command channel "VelneliaV2Svc.TransCmd": a MsgHead, then a MsgBody holding the
 * request or the response of one command (2201 device info, 2803 photo backup, 2302 continue upload).
 */
public final class VelneliaPB {

    /**
     * Tags start at 3. cmd names the command, and retcode and retmsg carry the answer's result,
     * defaulting to 0 and the empty string when absent.
     */
    public static final class MsgHead extends MessageMicro<MsgHead> {
        public final PBUInt32Field cmd = PBField.initUInt32(3, 0);
        public final PBInt32Field retcode = PBField.initInt32(4, 0);
        public final PBStringField retmsg = PBField.initString(5, "");
    }

    /**
     * Its flags default to false, so a caller must set each part it wants before sending.
     */
    public static final class DiskUserInfoGetMsgReq extends MessageMicro<DiskUserInfoGetMsgReq> {
        public final PBStringField dev_name = PBField.initString(1, "");
        public final PBBoolField is_get_velnelia_flag = PBField.initBool(2, false);
        public final PBBoolField is_get_tag_flag = PBField.initBool(3, false);
        public final PBStringField local_mac = PBField.initString(4, "");
    }

    /**
     * Declares no fields, so parsing this response reads nothing into it.
     */
    public static final class DiskUserInfoGetMsgRsp extends MessageMicro<DiskUserInfoGetMsgRsp> {
    }

    /**
     * take_time is an unsigned 64-bit value and the coordinates are doubles; all three default to
     * zero when not set.
     */
    public static final class FileExtInfo extends MessageMicro<FileExtInfo> {
        public final PBUInt64Field take_time = PBField.initUInt64(1, 0L);
        public final PBDoubleField latitude = PBField.initDouble(2, 0d);
        public final PBDoubleField longitude = PBField.initDouble(3, 0d);
    }

    /**
     * The hashes are raw bytes with no default. ext_info nests a FileExtInfo under tag 9, and its
     * default instance is created with the request.
     */
    public static final class DiskPicBackupReq extends MessageMicro<DiskPicBackupReq> {
        public final PBStringField filename = PBField.initString(1, "");
        public final PBBytesField file_sha = PBField.initBytes(2);
        public final PBBytesField file_md5 = PBField.initBytes(3);
        public final PBUInt64Field file_size = PBField.initUInt64(4, 0L);
        public final PBUInt32Field upload_type = PBField.initUInt32(5, 0);
        public final PBStringField backup_dir_name = PBField.initString(6, "");
        public final PBUInt32Field file_exist_option = PBField.initUInt32(7, 0);
        public final PBUInt32Field first_256k_crc = PBField.initUInt32(8, 0);
        public final FileExtInfo ext_info = PBField.initMessage(9, new FileExtInfo());
    }

    /**
     * The answer gives a server name and port together with a check key and two directory keys.
     * file_exist and file_backup default to false when the server omits them.
     */
    public static final class DiskPicBackupRsp extends MessageMicro<DiskPicBackupRsp> {
        public final PBStringField file_id = PBField.initString(1, "");
        public final PBStringField server_name = PBField.initString(2, "");
        public final PBUInt32Field server_port = PBField.initUInt32(3, 0);
        public final PBBytesField check_key = PBField.initBytes(4);
        public final PBBytesField pdir_key = PBField.initBytes(5);
        public final PBBytesField ppdir_key = PBField.initBytes(6);
        public final PBBoolField file_exist = PBField.initBool(7, false);
        public final PBBoolField file_backup = PBField.initBool(8, false);
    }

    /**
     * Carries the same kinds of fields as the backup request and its response (directory keys,
     * file id, hash and name), under its own tags 1 to 5.
     */
    public static final class DiskFileContinueUploadMsgReq extends MessageMicro<DiskFileContinueUploadMsgReq> {
        public final PBBytesField ppdir_key = PBField.initBytes(1);
        public final PBBytesField pdir_key = PBField.initBytes(2);
        public final PBStringField file_id = PBField.initString(3, "");
        public final PBBytesField file_sha = PBField.initBytes(4);
        public final PBStringField filename = PBField.initString(5, "");
    }

    /**
     * Holds the same three server fields as DiskPicBackupRsp, but under tags 1 to 3 instead of 2
     * to 4.
     */
    public static final class DiskFileContinueUploadMsgRsp extends MessageMicro<DiskFileContinueUploadMsgRsp> {
        public final PBBytesField check_key = PBField.initBytes(1);
        public final PBStringField server_name = PBField.initString(2, "");
        public final PBUInt32Field server_port = PBField.initUInt32(3, 0);
    }

    /**
     * Tags equal the command numbers, so the sub-message to fill is the one whose tag matches the
     * cmd put in MsgHead; PBSerialization.serialize places this whole body under tag 1.
     */
    public static final class ReqMsgBody extends MessageMicro<ReqMsgBody> {
        public final DiskUserInfoGetMsgReq DiskUserInfoGetMsgReq_body = PBField.initMessage(2201, new DiskUserInfoGetMsgReq());
        public final DiskFileContinueUploadMsgReq DiskFileContinueUploadMsgReq_body = PBField.initMessage(2302, new DiskFileContinueUploadMsgReq());
        public final DiskPicBackupReq DiskPicBackupReq_body = PBField.initMessage(2803, new DiskPicBackupReq());
    }

    /**
     * Mirrors ReqMsgBody tag for tag, so an answer to cmd N is read from the field tagged N.
     */
    public static final class RspMsgBody extends MessageMicro<RspMsgBody> {
        public final DiskUserInfoGetMsgRsp DiskUserInfoGetMsgRsp_body = PBField.initMessage(2201, new DiskUserInfoGetMsgRsp());
        public final DiskFileContinueUploadMsgRsp DiskFileContinueUploadMsgRsp_body = PBField.initMessage(2302, new DiskFileContinueUploadMsgRsp());
        public final DiskPicBackupRsp DiskPicBackupRsp_body = PBField.initMessage(2803, new DiskPicBackupRsp());
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        public final ReqMsgBody ReqMsg_body = PBField.initMessage(1, new ReqMsgBody());
        public final RspMsgBody RspMsg_body = PBField.initMessage(2, new RspMsgBody());
    }
}
