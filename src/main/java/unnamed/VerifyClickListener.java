/*
 * On click, starts password verification with the text from the album activity's verify view and
 * the activity's verify callback.
 */
package unnamed;

import android.view.View;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.filemanager.util.FMToastUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

import cooperation.weiyun.sdk.api.WeiyunApi;

public class VerifyClickListener
  implements View.OnClickListener
{
  final CloudAlbumActivity activity;

  public VerifyClickListener(CloudAlbumActivity paramCloudAlbumActivity)
  {
    this.activity = paramCloudAlbumActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    String str = CloudAlbumActivity.getPwdVerifyView(this.activity).getMessage();
    // Null or empty input is ignored with no feedback.
    if ((str == null) || (str.equals("")))
      return;
    // When NetworkUtil.d reports no network, a string resource is passed to FMToastUtil and no
    // request is sent.
    if (!NetworkUtil.d(BaseApplication.getContext()))
    {
      FMToastUtil.a(BaseApplicationImpl.getContext().getString(2131498624));
      return;
    }
    WeiyunApi.a(str, CloudAlbumActivity.getPwdVerifyCallback(this.activity));
  }
}
