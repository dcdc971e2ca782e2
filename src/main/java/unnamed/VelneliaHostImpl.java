/*
 * Fills the SDK's host callbacks from the host app: the current account's uin, a fixed ISP value
 * of 0, the last known network info, and request sending through WySender.
 */
package unnamed;

import android.net.NetworkInfo;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.weiyun.WeiyunLiteGlobal;

import cooperation.weiyun.channel.WySender;

/**
 * Gives the Velnelia lite SDK the host account, network state and request transport.
 */
public final class VelneliaHostImpl
  implements WeiyunLiteGlobal.HostInterface
{
  public long getCurrentUin()
  {
    return BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin();
  }

  public int getCurrentIsp()
  {
    return 0;
  }

  public NetworkInfo getRecentNetworkInfo()
  {
    return AppNetConnInfo.getRecentNetworkInfo();
  }

  public void sendRequest(String paramString, byte[] paramArrayOfByte, WeiyunLiteGlobal.IResponseHandler paramIResponseHandler)
  {
    // The SDK's handler is wrapped in VelneliaResponseCallback, which forwards the code, message
    // and bytes only when the handler is non-null.
    WySender.a().a(paramString, paramArrayOfByte, new VelneliaResponseCallback(paramIResponseHandler));
  }
}
