/*
 * Used as the fallback callback for a password-state query. Errors go to FMToastUtil and
 * CloudAlbumActivity.notifyPwdState. On success it calls WeiyunApi.a(activity, true), then either
 * shows the verify view's content when pwd_open is set or sends message 10001 to the activity's
 * handler.
 */
package unnamed;

import com.tencent.mobileqq.filemanager.util.FMToastUtil;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.IWeiyunCallback;
import cooperation.weiyun.sdk.api.WeiyunApi;

public class PwdQueryFallbackCallback
  implements IWeiyunCallback<WeiyunPB.PwdQueryMsgRsp>
{
  final CloudAlbumActivity activity;

  public PwdQueryFallbackCallback(CloudAlbumActivity paramCloudAlbumActivity)
  {
    this.activity = paramCloudAlbumActivity;
  }

  @Override
  public void a(int paramInt, String paramString, WeiyunPB.PwdQueryMsgRsp paramPwdQueryMsgRsp)
  {
    FMToastUtil.a(paramString);
    CloudAlbumActivity.notifyPwdState(this.activity);
  }

  @Override
  public void a(WeiyunPB.PwdQueryMsgRsp paramPwdQueryMsgRsp)
  {
    // This runs before the branch, so it happens on both success outcomes.
    WeiyunApi.a(this.activity.getActivity(), true);
    if (paramPwdQueryMsgRsp.pwd_open.get())
    {
      WeiyunApi.b(this.activity.getActivity(), true);
      CloudAlbumActivity.getPwdVerifyView(this.activity).showContent();
      return;
    }
    this.activity.getHandler().sendEmptyMessage(10001);
  }
}
