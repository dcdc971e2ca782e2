/*
 * Turns a raw channel response into one onResult call that carries either an error status or the
 * typed response body. onRespond checks the transport code, unpacks the package, checks the
 * header's return code, then decodes the body and picks the response field by the header command.
 * Each of these paths ends in one onResult call. Subclasses implement only onResult and choose T
 * to match the command they send.
 */
package com.velnelia.plugin.channel;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.channel.ISender;

/**
 * T is the response message type a subclass expects; onResult receives it through an unchecked
 * cast.
 */
public abstract class BaseCallback<T> implements ISender.ICallback {
    private final static String TAG = "BaseCallback";

    @Override
    @SuppressWarnings("unchecked")
    public final void onRespond(int nRetCode, byte[] buffer) {

        IWyFileSystem.WyErrorStatus errorStatus = new IWyFileSystem.WyErrorStatus();
        if (nRetCode != 1000 || buffer == null) {
            errorStatus.errorCode = nRetCode;
            onResult(errorStatus, null);
        } else {
            // 解析数据包
            PBPackage pack = new PBSerialization().deserialize(buffer);
            // A package that cannot be deserialized is reported as -10023 with no message.
            if (pack == null) {
                errorStatus.errorCode = -10023;
                onResult(errorStatus, null);
                return;
            }

            VelneliaPB.MsgHead head = pack.getHead();
            int retcode = head.retcode.get();
            // A nonzero header code is passed on together with the header message, and the body is
            // not read.
            if (retcode != 0) {
                errorStatus.errorCode = retcode;
                errorStatus.errorMsg = head.retmsg.get();
                onResult(errorStatus, null);
            } else {
                VelneliaPB.MsgBody body = null;
                try {
                    // 反序列化
                    body = new VelneliaPB.MsgBody();
                    body.mergeFrom(pack.getBody());

                    // 是哪个协议的回包
                    switch (head.cmd.get()) {
                    // The cast to T is unchecked because of erasure, so a subclass whose T does
                    // not match the field for this command fails only where it uses the object.
                    case 2302:
                        onResult(errorStatus, (T) body.RspMsg_body.DiskFileContinueUploadMsgRsp_body);
                        break;

                    case 2201:
                        onResult(errorStatus, (T) body.RspMsg_body.DiskUserInfoGetMsgRsp_body);
                        break;

                    case 2803:
                        onResult(errorStatus, (T) body.RspMsg_body.DiskPicBackupRsp_body);
                        break;

                    // A command other than the three handled ones is reported as -28001.
                    default:
                        errorStatus.errorCode = -28001;
                        errorStatus.errorMsg = "无效的协议!";
                        onResult(errorStatus, null);
                        break;
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    // A body that does not parse is logged and reported as -28003.
                    QLog.e(TAG, 1, e.getMessage(), e);
                    errorStatus.errorCode = -28003;
                    errorStatus.errorMsg = "无效的协议!";
                    onResult(errorStatus, null);
                }
            }

        }

    }

    /**
     * Receives the outcome. On success the status is left as created and object holds the
     * response; otherwise object is null.
     */
    protected abstract void onResult(IWyFileSystem.WyErrorStatus errorStatus, T object);

}
