// Stands in for the cloud SDK's command-channel interface: a request goes out under a command name and its answer
// comes back through ICallback (code 1000 = delivered).
package com.velnelia.sdk.channel;

public interface ISender {

    void sendRequest(String cmd, byte[] data, ICallback callback);

    interface ICallback {
        void onRespond(int retCode, byte[] data);
    }

    /** The transport that SenderHelper wraps: sends numbered requests and hands numbered answers to its listener. */
    interface IRequestSender {
        void sendRequest(int seq, String cmd, byte[] data);

        void setResponseListener(IResponseListener listener);
    }

    interface IResponseListener {
        void onResponse(int seq, int retCode, byte[] data);
    }
}
