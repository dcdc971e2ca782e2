/*
 * Bridges the channel sender's callback to a response handler, passing the code, message and
 * payload through unchanged.
 */
package unnamed;

import com.tencent.weiyun.WeiyunLiteGlobal;

import cooperation.weiyun.channel.WySender;

public class ResponseCallbackAdapter implements WySender.ICallback {
    private WeiyunLiteGlobal.IResponseHandler responseHandler;

    public ResponseCallbackAdapter(WeiyunLiteGlobal.IResponseHandler paramIResponseHandler) {
        this.responseHandler = paramIResponseHandler;
    }

    public void a(int paramInt, String paramString, byte[] paramArrayOfByte) {
        // With a null handler, the response is dropped silently.
        if (this.responseHandler != null) {
            this.responseHandler.receiveResponse(paramInt, paramString, paramArrayOfByte);
        }
    }
}
