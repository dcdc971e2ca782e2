package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

public class TitleLeftClickListener
  implements View.OnClickListener
{
  final CloudAlbumActivity activity;

  public TitleLeftClickListener(CloudAlbumActivity paramCloudAlbumActivity)
  {
    this.activity = paramCloudAlbumActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // The title's back button leaves edit mode first; outside edit mode it closes the screen.
    if (this.activity.inEditMode)
      this.activity.exitEditMode();
    else
      this.activity.finish();
  }
}
