/*
 * Feeds a Gallery widget with album cover items and places thin spacer views before, between and
 * after them. setItems swaps in a new collection only when its content differs. getItem maps each
 * position to a spacer or a real entity. getView builds a spacer or an item view, and item covers
 * are loaded through ImageWorker with a placeholder bitmap and an EXIF-corrected decode from
 * VelneliaCreator.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.transfile.bitmapcreator.ExifBitmapCreator;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.util.ImageCreator;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.GroupCoverImageLoader;

/**
 *
 * Gallery Adapter.
 */
public class GalleryAdapter extends BaseAdapter
{
    private static final String TAG = "GalleryAdapter";
    /**
     * Each single call locks the list, but the clear followed by addAll in setItems is two
     * separate steps, not one.
     */
    private final List items = Collections.synchronizedList(new ArrayList());
    private final Context context;
    private final LayoutInflater inflater;

    private ImageWorker imageWorker;
    private Bitmap placeholderBitmap;

    public static Context getContext(GalleryAdapter adapter)
    {
        return adapter.context;
    }

    public GalleryAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageWorker = new ImageWorker(this.context, false);
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.album_backup_gallery_image_size);
        imageWorker.setImageSize(imageSize, imageSize);
        try
        {
            // On OutOfMemoryError the failure is logged and placeholderBitmap stays null.
            placeholderBitmap = BitmapManager.decodeResource(context.getResources(), R.drawable.qzone_add_pic_bg);
        }
        catch (OutOfMemoryError e)
        {
            QLog.i(TAG, 1, "out of memory");
        }
    }

    /**
     * Set the items displayed in gallery.
     * The items are only reset when the content changed.
     */
    public void setItems(Collection newItems)
    {
        if (newItems == null)
        {
            if (items.size() != 0)
            {
                items.clear();
                notifyDataSetChanged();
            }
        }
        else if (!(items.containsAll(newItems) && newItems.containsAll(items)))
        {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        // With n items there are n + 1 spacers, one before, between and after them; for example, 3
        // items give 7 positions.
        return items.size() * 2 + 1;
    }

    /**
     * Even positions are empty spacer entries, odd positions map to the items.
     */
    @Override
    public Object getItem(int index)
    {
        GalleryEntity entity = null;
        // Out-of-range positions yield null, which getView then returns as its view.
        if ((index < 0) || (index > getCount() - 1))
        {
            return null;
        }
        if (index % 2 == 0)
        {
            // A fresh entity with null name and bucket id marks a spacer; getView recognises it by
            // both fields being empty.
            entity = new GalleryEntity();
            entity.name = null;
            entity.bucketId = null;
        }
        else
        {
            // Odd position i maps to item (i + 1) / 2 - 1, so positions 1, 3 and 5 map to items 0,
            // 1 and 2.
            int realIndex = (index + 1) / 2 - 1;
            entity = (GalleryEntity) items.get(realIndex);
        }
        return entity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent)
    {
        GalleryEntity entity = (GalleryEntity) getItem(index);
        if (entity == null)
        {
            return null;
        }
        View view = null;
        if (TextUtils.isEmpty(entity.name) && TextUtils.isEmpty(entity.bucketId))
        {
            view = convertView;
            // A recycled view is reused as a spacer only when it is tagged "stub"; otherwise a new
            // LinearLayout 3 dp wide and 150 dp high is created and tagged.
            if ((view == null) || (!"stub".equals(convertView.getTag())))
            {
                view = new LinearLayout(context);
                view.setLayoutParams(new Gallery.LayoutParams((int) DisplayUtils.dpToPx(context, 3.0F), (int) DisplayUtils.dpToPx(context, 150.0F)));
                view.setTag("stub");
            }
        }
        else
        {
            view = convertView;
            // An item view is inflated when there is no recycled view or the recycled one is a
            // spacer.
            if (view == null || "stub".equals(convertView.getTag()))
            {
                view = inflater.inflate(R.layout.album_backup_gallery_item, null);
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            TextView countView = (TextView) view.findViewById(R.id.count);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            // The icon's tag holds the path last loaded into it, so rebinding a view that already
            // shows this cover does not start another load.
            if (!TextUtils.isEmpty(entity.path) && !entity.path.equals(iconView.getTag()))
            {
                iconView.setTag(entity.path);
                imageWorker.loadImage(placeholderBitmap, entity.path, iconView, new GroupCoverImageLoader(this, entity.path, null), new VelneliaCreator(context, imageWorker, entity.path), true);
            }
            countView.setText(String.valueOf(entity.count));
            nameView.setText(entity.name);
            view.setContentDescription(context.getString(R.string.album_backup_item_description, entity.name, entity.count));
        }
        return view;
    }

    public static class VelneliaCreator
      implements ImageCreator
    {
      String path;
      ImageWorker imageWorker;
      Context context;

      public VelneliaCreator(Context context, ImageWorker imageWorker, String path)
      {
        this.path = path;
        this.imageWorker = imageWorker;
        this.context = context;
      }

      /**
       * Decodes through the image worker. Only BitmapDrawable results are rotated; other drawables
       * and null are returned as they are.
       */
      public Drawable createDrawable()
      {
        Drawable drawable = this.imageWorker.decodeDrawable(this.path);
        if ((drawable != null) && ((drawable instanceof BitmapDrawable)))
        {
          Bitmap decoded = ((BitmapDrawable)drawable).getBitmap();
          // Apply the EXIF orientation of the file to the decoded bitmap.
          Bitmap upright = new ExifBitmapCreator(this.path).createBitmap(decoded);
          // A new drawable is built only when the orientation step returned a different bitmap;
          // otherwise the decoded drawable is kept.
          if (decoded != upright)
            drawable = new BitmapDrawable(this.context.getResources(), upright);
        }
        return drawable;
      }
    }
}
