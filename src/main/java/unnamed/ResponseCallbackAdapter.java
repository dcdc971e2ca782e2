package unnamed;

import com.tencent.weiyun.WeiyunLiteGlobal;

import cooperation.weiyun.channel.WySender;

/**
 * Passes WySender responses unchanged to the SDK response handler.
 */
public class ResponseCallbackAdapter implements WySender.ICallback {
    private WeiyunLiteGlobal.IResponseHandler paramIResponseHandler;

    public ResponseCallbackAdapter(WeiyunLiteGlobal.IResponseHandler paramIResponseHandler) {
        this.paramIResponseHandler = paramIResponseHandler;
    }

    public void a(int paramInt, String paramString, byte[] paramArrayOfByte) {
        // With a null handler, responses are dropped without error.
        if (this.paramIResponseHandler != null) {
            this.paramIResponseHandler.receiveResponse(paramInt, paramString, paramArrayOfByte);
        }
    }
}
