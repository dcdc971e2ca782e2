/*
 * Holds the views of one album row (cover image, title, count text and selection switch) as public
 * fields that callers fill and read.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.widget.Switch;

public class AlbumItemHolder {
    
    // 相册封面
    public ImageView icon;
    
    // 相册标题
    public TextView nameView;
    
    // 相册总数信息
    public TextView countView;
    
    // 选择状态对钩
    public Switch checkBox;

    private AlbumItemHolder() {
    }

    public AlbumItemHolder(AlbumCheckChangeListener listener) {
        this();
    }
  
}
