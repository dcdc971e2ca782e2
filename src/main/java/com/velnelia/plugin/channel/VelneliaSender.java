package com.velnelia.plugin.channel;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.sdk.channel.ISender;
import com.velnelia.sdk.channel.RequestChannel;

/**
 * Sends command-channel requests through the host's channel. An answer goes to the response listener;
 * without one (a request sent on its own) it is only logged.
 */
public class VelneliaSender implements ISender.IRequestSender, ISender.IResponseListener {
    private static final String TAG = "VelneliaSender";

    private ISender.IResponseListener listener;

    @Override
    public void setResponseListener(ISender.IResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendRequest(int seq, String cmd, byte[] data) {
        RequestChannel.send(cmd, data, this, seq);
    }

    @Override
    public void onResponse(int seq, int retCode, byte[] data) {
        if (listener != null) {
            listener.onResponse(seq, retCode, data);
        } else {
            QLog.d(TAG, 2, "answer of request " + seq + ": " + retCode);
        }
    }
}
