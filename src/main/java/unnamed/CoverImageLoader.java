/*
 * Image load callback for one gallery album cover. When a drawable arrives, it checks that the
 * view still carries this loader's path, turns the drawable into a bitmap, and sets a
 * GroupCoverFactory cover sized from the gallery_album_cover_size dimension. A view whose tag is
 * null or holds another path is left unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.util.ImageLoader;
import com.tencent.mobileqq.utils.ImageUtil;
import com.velnelia.plugin.albumbackup.activity.GalleryAdapter;
import com.velnelia.plugin.utils.GroupCoverFactory;

public class CoverImageLoader implements ImageLoader {

    private String path;

    final GalleryAdapter adapter;

    /**
     * The DummyToken argument is unread; it only selects this public constructor.
     */
    public CoverImageLoader(GalleryAdapter adapter, String path, DummyToken marker) {
        this(adapter, path);
    }

    private CoverImageLoader(GalleryAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    public void onImageLoaded(View v, Drawable drawable) {
        // 此处进行与tag的对比，防止视图复用时导致图片错位
        String tag;
        if ((tag = (String) v.getTag()) != null && tag.equals(path)) {
            // 计算封面尺寸
            int coverSize = GalleryAdapter.getContext(adapter).getResources().getDimensionPixelSize(
                    R.dimen.gallery_album_cover_size);
            // 创建封面裁剪工厂
            GroupCoverFactory coverFactory = new GroupCoverFactory(coverSize, 6, 0);
            // 制作封面。
            Bitmap origin;
            // A BitmapDrawable's own bitmap is used directly; any other drawable is first
            // converted through ImageUtil.
            if (drawable instanceof BitmapDrawable) {
                origin = ((BitmapDrawable) drawable).getBitmap();
            } else {
                origin = ImageUtil.drawableToBitmap(drawable);
            }
            ((ImageView) v).setImageBitmap(coverFactory.createGroupCover(origin));
        }
    }
}
