/*
 * Click listener that calls exitEditMode on the held album activity, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

public class ExitEditModeListener
  implements View.OnClickListener
{
  final CloudAlbumActivity activity;

  public ExitEditModeListener(CloudAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.exitEditMode();
  }
}
