package unnamed;

import com.tencent.weiyun.WeiyunLiteGlobal;

import cooperation.weiyun.channel.WySender;

/**
 * Adapts a sender callback to the SDK's response handler, passing the result code, message and
 * body through unchanged; with a null handler every response is dropped.
 */
public class VelneliaResponseCallback
  implements WySender.ICallback
{
  private WeiyunLiteGlobal.IResponseHandler responseHandler;

  public VelneliaResponseCallback(WeiyunLiteGlobal.IResponseHandler paramIResponseHandler)
  {
    this.responseHandler = paramIResponseHandler;
  }

  public void a(int paramInt, String paramString, byte[] paramArrayOfByte)
  {
    if (this.responseHandler != null)
      this.responseHandler.receiveResponse(paramInt, paramString, paramArrayOfByte);
  }
}
