/*
 * Finishes a user info fetch for VelneliaRuntime. On success it stores the returned UserItem on
 * the runtime. Both paths then call the fetcher's onFetched, so the fetcher hears back whether the
 * fetch worked or not.
 */
package unnamed;

import com.tencent.weiyun.callback.FetchUserInfoCallback;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.transmission.WeiyunTransmissionGlobal;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.app.VelneliaRuntime.UserInfoFetcher;

public class UserInfoCallback extends FetchUserInfoCallback
{
  final UserInfoFetcher fetcher;
  final VelneliaRuntime runtime;

  public UserInfoCallback(VelneliaRuntime paramVelneliaRuntime, UserInfoFetcher paramUserInfoFetcher)
  {
    this.runtime = paramVelneliaRuntime;
    this.fetcher = paramUserInfoFetcher;
  }

  public void onError(int paramInt1, String paramString, int paramInt2)
  {
    this.fetcher.onFetched();
  }

  public void onSuccess(UserItem paramUserItem, int paramInt)
  {
    // Upload speed-up is turned on only for a non-null item whose velneliaVip flag is set.
    if ((paramUserItem != null) && (paramUserItem.velneliaVip))
      WeiyunTransmissionGlobal.getInstance().getUploadManager().vipSpeedUp();
    VelneliaRuntime.setUserItem(this.runtime, paramUserItem);
    this.fetcher.onFetched();
  }
}
