/*
 * Gathers the album's file paths and the upload task keys into one list, album paths first, and
 * posts it to the fragment as message 730.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import java.util.ArrayList;

/**
 * 异步合并相册数据与传输中的图片路径
 */
public class PhotoListLoader implements Runnable
{
    final CloudAlbumFragment fragment;

    public PhotoListLoader(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        ArrayList albumPaths = CloudAlbumDataService.getInstance().getFilePaths();
        ArrayList uploadTaskKeys = CloudAlbumFragment.getPresenter(this.fragment).getUploadTaskKeys(1000);
        ArrayList mergedPaths = new ArrayList();

        // Either source may be null; a null source is skipped, so the message can carry an empty
        // list.
        if(albumPaths!=null){
            mergedPaths.addAll(albumPaths);
        }
        if(uploadTaskKeys!=null){
            mergedPaths.addAll(uploadTaskKeys);
        }
        //合并后的数据作为 730 消息发送
        this.fragment.postMessage(730, mergedPaths);
    }
}
