// Stand-in for the host app's image worker: decodes image files off the main thread at a set size
// and hands the result to the caller's ImageLoader on the main thread.
package com.tencent.mobileqq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageWorker
{
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;

    public ImageWorker(Context context, boolean unused)
    {
        this.context = context;
    }

    public void setImageSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /** Shows the placeholder now, then has the creator make the drawable in the background and reports it. */
    public void loadImage(Bitmap placeholder, final String path, final ImageView view, final ImageLoader loader,
            final ImageCreator creator, boolean unused)
    {
        if (placeholder != null)
        {
            view.setImageBitmap(placeholder);
        }
        EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final Drawable drawable = creator.createDrawable();
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loader.onImageLoaded(view, drawable);
                    }
                });
            }
        });
    }

    /** Decodes the file scaled down to about the set size; null when it cannot be read. */
    public Drawable decodeDrawable(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height)
        {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options)
    {
        try (InputStream in = new FileInputStream(path))
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
