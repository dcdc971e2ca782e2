/*
 * Click listener that calls showMoreMenu on the held activity's albumFragment, ignoring which view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.velnelia.plugin.cloudalbum.activity.CloudAlbumActivity;

public class AlbumActionListener
  implements View.OnClickListener
{
  final CloudAlbumActivity activity;

  public AlbumActionListener(CloudAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.albumFragment.showMoreMenu();
  }
}
