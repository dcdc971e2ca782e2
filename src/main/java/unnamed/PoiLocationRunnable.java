package unnamed;

import com.velnelia.plugin.cloudalbum.adapter.CloudAlbumAdapter;

/**
 * UI-thread step of PoiFetchListener that reads that listener's adapter, holder and item data and
 * passes them to CloudAlbumAdapter.bindLocation.
 */
class PoiLocationRunnable
  implements Runnable
{
  final PoiFetchListener outer;

  PoiLocationRunnable(PoiFetchListener paramPoiFetchListener)
  {
    this.outer = paramPoiFetchListener;
  }

  @Override
  public void run()
  {
    CloudAlbumAdapter.bindLocation(this.outer.adapter, this.outer.holder, this.outer.itemData);
  }
}
