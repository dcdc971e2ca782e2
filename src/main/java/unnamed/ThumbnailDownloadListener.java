/*
 * Receives the end of one thumbnail download and reports it to a URLDrawableHandler. It
 * synchronizes on the target File and calls notify, so a thread waiting on that same File object
 * wakes when the download finishes. On failure the file is deleted before the handler is told.
 */
package unnamed;

import com.tencent.image.URLDrawableHandler;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.app.ThumbnailDownloader;

import cooperation.weiyun.sdk.download.WyDownloader;

import java.io.File;

public class ThumbnailDownloadListener
  implements WyDownloader.IDownloadListener
{
  private URLDrawableHandler drawableHandler;
  private File file;
  final ThumbnailDownloader mDownloader;

  public ThumbnailDownloadListener(ThumbnailDownloader paramThumbnailDownloader, File paramFile, URLDrawableHandler paramURLDrawableHandler)
  {
    this.mDownloader = paramThumbnailDownloader;
    this.file = paramFile;
    this.drawableHandler = paramURLDrawableHandler;
  }

  private void deleteFile()
  {
    // Deletes only if the file exists, so a failed download leaves no file behind.
    if ((this.file != null) && (this.file.exists()))
      this.file.delete();
  }

  public void onDownloadProgress(String paramString, long paramLong, float paramFloat)
  {
  }

  public void onDownloadFinish(String fileKey, String localPath, boolean success, String resultTip, int errorCode)
  {
    synchronized (this.file)
    {
      if (!success)
      {
        QLog.e("ThumbnailDownloader", 4, "download failed path =" + localPath);
        deleteFile();
      }
      // notify is legal only because this thread holds the file's monitor. It wakes a single
      // waiter, which resumes only after this block exits.
      this.file.notify();
      if (!success)
        this.drawableHandler.onFileDownloadFailed(errorCode);
      else
        this.drawableHandler.onFileDownloadSucceed(this.file.length());
    }
  }
}
