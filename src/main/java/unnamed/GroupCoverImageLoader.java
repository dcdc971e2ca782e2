/*
 * Image-load callback that turns a loaded picture into a group cover, but only if the view still
 * carries the tag this loader was created with. The drawable is converted to a bitmap, passed to
 * GroupCoverFactory at a size taken from a dimension resource, and the result is set on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.tencent.mobileqq.util.ImageLoader;
import com.tencent.mobileqq.utils.ImageUtil;
import com.velnelia.plugin.albumbackup.activity.GalleryAdapter;
import com.velnelia.plugin.utils.GroupCoverFactory;

public class GroupCoverImageLoader implements ImageLoader
{
    final GalleryAdapter adapter;
    /**
     * Compared with the view's tag when loading finishes; a view that has since been reused under
     * another tag is left untouched.
     */
    private String tag;

    // the marker argument is unused; it only opens the private constructor to other classes
    public GroupCoverImageLoader(GalleryAdapter adapter, String path, ConstructorMarker marker)
    {
        this(adapter, path);
    }

    private GroupCoverImageLoader(GalleryAdapter adapter, String tag)
    {
        this.adapter = adapter;
        this.tag = tag;
    }

    public void onImageLoaded(View view, Drawable drawable)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDj3WPrxFj72g9b++0UK+rqnKW3iBxUh9PWDUtrPNzjbW9fduK3hX7pFDWQV5anamQT4MF+eVZU96RnVeQ8Gkv1h9kDygn1x61FVy+DQVAZx6q", 0);
        String t = (String) view.getTag();
        if ((t != null) && (t.equals(this.tag))) {
            int maxWidthAndHeight = GalleryAdapter.getContext(this.adapter).getResources().getDimensionPixelSize(R.dimen.gallery_album_cover_size);
            GroupCoverFactory factory = new GroupCoverFactory(maxWidthAndHeight, 6, 0);
            // A BitmapDrawable supplies its bitmap directly, and any other drawable is converted
            // through ImageUtil. The view must be an ImageView, or the cast below throws.
            Bitmap bitmap = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : ImageUtil.drawableToBitmap(drawable);
            ((ImageView) view).setImageBitmap(factory.createGroupCover(bitmap));
        }
    }
}
