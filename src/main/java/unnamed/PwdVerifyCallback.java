/*
 * Handles the result of a password verification for the album activity. It reports success to the
 * activity's handler as message 10001 and errors as 10002.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.filemanager.util.FMToastUtil;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.sdk.api.IWeiyunCallback;
import cooperation.weiyun.sdk.api.WeiyunApi;
import cooperation.weiyun.utils.StringUtils;

public class PwdVerifyCallback
  implements IWeiyunCallback<WeiyunPB.PwdVerifyMsgRsp>
{
  final CloudAlbumActivity activity;

  public PwdVerifyCallback(CloudAlbumActivity paramCloudAlbumActivity)
  {
    this.activity = paramCloudAlbumActivity;
  }

  @Override
  public void a(int paramInt, String paramString, WeiyunPB.PwdVerifyMsgRsp paramPwdVerifyMsgRsp)
  {
    FMToastUtil.a(paramString);
    this.activity.getHandler().sendEmptyMessage(10002);
    // For every error code except 1002, WeiyunApi.a is also called with the current account uin.
    if (paramInt != 1002)
      WeiyunApi.a(this.activity.getActivity(), BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin());
  }

  @Override
  public void a(WeiyunPB.PwdVerifyMsgRsp paramPwdVerifyMsgRsp)
  {
    // cs_sig is converted with StringUtils.a and stored only when non-empty, but WeiyunApi.c and
    // message 10001 follow in either case.
    String str = StringUtils.a(paramPwdVerifyMsgRsp.cs_sig.get());
    if (!TextUtils.isEmpty(str))
      WeiyunApi.a(this.activity.getActivity(), str);
    WeiyunApi.c(this.activity.getActivity(), true);
    this.activity.getHandler().sendEmptyMessage(10001);
  }
}
