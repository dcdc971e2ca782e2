package com.velnelia.plugin.albumbackup.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.transfile.bitmapcreator.ExifBitmapCreator;
import com.tencent.mobileqq.util.ImageCreator;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Decodes the cover through the image worker, then applies the EXIF orientation of the file.
 */
public class GalleryAdapter$VelneliaCreator
  implements ImageCreator
{
  String path;
  ImageWorker imageWorker;
  Context context;

  public GalleryAdapter$VelneliaCreator(Context paramContext, ImageWorker paramImageWorker, String paramString)
  {
    this.path = paramString;
    this.imageWorker = paramImageWorker;
    this.context = paramContext;
  }

  public Drawable createDrawable()
  {
    Drawable localDrawable = this.imageWorker.decodeDrawable(this.path);
    // Only a BitmapDrawable can be rotated. A null or other drawable is returned unchanged.
    if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable)))
    {
      Bitmap localBitmap1 = ((BitmapDrawable)localDrawable).getBitmap();
      // Apply the EXIF orientation of the file to the decoded bitmap.
      Bitmap localBitmap2 = new ExifBitmapCreator(this.path).createBitmap(localBitmap1);
      // A new drawable is made only when EXIF handling returned a different bitmap.
      if (localBitmap1 != localBitmap2)
        localDrawable = new BitmapDrawable(this.context.getResources(), localBitmap2);
    }
    return localDrawable;
  }
}
