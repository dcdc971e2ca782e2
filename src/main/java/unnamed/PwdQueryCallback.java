/*
 * Handles the answer to a password-state query for the album activity. On error it passes the
 * message to FMToastUtil and calls notifyPwdState. On success, it either shows the verify view's
 * content, verifies with the string WeiyunApi.a returns for the activity, or starts another query
 * with the activity's fallback callback.
 */
package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.filemanager.util.FMToastUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.IWeiyunCallback;
import cooperation.weiyun.sdk.api.WeiyunApi;

public class PwdQueryCallback
  implements IWeiyunCallback<WeiyunPB.PwdQueryMsgRsp>
{
  final CloudAlbumActivity activity;

  public PwdQueryCallback(CloudAlbumActivity paramCloudAlbumActivity)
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
    // When pwd_open is set, the state is recorded with WeiyunApi.b and the verify view's content
    // is shown, with no verification request.
    if (paramPwdQueryMsgRsp.pwd_open.get())
    {
      WeiyunApi.b(this.activity.getActivity(), true);
      CloudAlbumActivity.getPwdVerifyView(this.activity).showContent();
      return;
    }
    String str = WeiyunApi.a(this.activity.getActivity());
    // When StringUtil.a accepts str, the current uin is passed to WeiyunApi.a and a new query
    // runs; otherwise str is verified through WeiyunApi.b with the verify callback.
    if (StringUtil.a(str))
    {
      WeiyunApi.a(this.activity.getActivity(), BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin());
      WeiyunApi.a(CloudAlbumActivity.getPwdQueryFallbackCallback(this.activity));
      return;
    }
    WeiyunApi.b(str, CloudAlbumActivity.getPwdVerifyCallback(this.activity));
  }
}
