// Stand-in for the host app's EXIF bitmap creator: turns a decoded bitmap upright after the file's
// EXIF orientation; returns the same bitmap when no turn is needed.
package com.tencent.mobileqq.transfile.bitmapcreator;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExifBitmapCreator
{
    private final String path;

    public ExifBitmapCreator(String path)
    {
        this.path = path;
    }

    public Bitmap createBitmap(Bitmap bitmap)
    {
        int degrees = 0;
        try (InputStream in = new FileInputStream(path))
        {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: break;
            }
        }
        catch (IOException e)
        {
            return bitmap;
        }
        if (degrees == 0 || bitmap == null)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
