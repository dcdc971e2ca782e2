package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.widget.Switch;

/**
 * Holder for one album row's views; the constructor sets none of the fields, so all start null.
 */
public class AlbumChooseViewHolder {
    
    // 相册封面
    public ImageView icon;
    
    // 相册标题
    public TextView title;
    
    // 相册总数信息
    public TextView subtitle;
    
    // 选择状态对钩
    public Switch switchView;

    private AlbumChooseViewHolder() {
    }

    public AlbumChooseViewHolder(AlbumCheckChangeListener listener) {
        this();
    }
  
}
