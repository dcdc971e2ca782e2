/*
 * Supplies the image loader's hooks. Both placeholders come from the runtime's application
 * resources, no URL is mapped to a local path, and downloaders are created on first use and then
 * reused for their scheme.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableParams;
import com.velnelia.plugin.app.LocalFileDownloader;
import com.velnelia.plugin.app.ThumbnailDownloader;
import com.velnelia.plugin.app.VelneliaRuntime;

import java.io.File;

import mqq.app.MobileQQ;

/**
 * Image loading settings for Velnelia: one placeholder for loading and failure, and a downloader
 * picked by URL scheme.
 */
public class VelneliaDrawableParams extends URLDrawableParams
{
  private ProtocolDownloader downloader;
  private ProtocolDownloader fileDownloader;
  final VelneliaRuntime runtime;

  public VelneliaDrawableParams(VelneliaRuntime paramVelneliaRuntime, MobileQQ paramMobileQQ, File paramFile)
  {
    super(paramMobileQQ);
    this.runtime = paramVelneliaRuntime;
  }

  protected Drawable getDefaultLoadingDrawable()
  {
    return this.runtime.getApplication().getResources().getDrawable(2130845716);
  }

  protected Drawable getDefualtFailedDrawable()
  {
    return this.runtime.getApplication().getResources().getDrawable(2130845716);
  }

  protected String doGetLocalFilePath(String paramString)
  {
    // Returning null means this class maps no URL to a local file itself.
    return null;
  }

  protected ProtocolDownloader doGetDownloader(String scheme, Object paramObject)
  {
    ProtocolDownloader localProtocolDownloader;
    // http and https are matched case-sensitively but file case-insensitively, so "HTTP" falls to
    // the last branch and gets no downloader.
    if (("http".equals(scheme)) || ("https".equals(scheme)))
    {
      // http and https share one ThumbnailDownloader, built on first request with false as its
      // second argument.
      if (this.downloader == null)
        this.downloader = new ThumbnailDownloader(this.runtime.getApplication(), false);
      localProtocolDownloader = this.downloader;
    }
    else if ("file".equalsIgnoreCase(scheme))
    {
      if (this.fileDownloader == null)
        this.fileDownloader = new LocalFileDownloader();
      localProtocolDownloader = this.fileDownloader;
    }
    else
    {
      // Any other scheme gets null, leaving the caller with no downloader for that URL.
      localProtocolDownloader = null;
    }
    return localProtocolDownloader;
  }
}
