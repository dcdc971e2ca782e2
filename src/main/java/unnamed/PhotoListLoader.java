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
        // Album file paths come first in the merged list, followed by the local transfer paths.
        ArrayList localArrayList1 = CloudAlbumDataService.getInstance().getFilePaths();
        ArrayList localArrayList2 = CloudAlbumFragment.getPresenter(this.fragment).getUploadTaskKeys(1000);
        ArrayList localArrayList3 = new ArrayList();

        // A null list is skipped, so the message is still posted, with an empty list if both are
        // null.
        if(localArrayList1!=null){
            localArrayList3.addAll(localArrayList1);
        }
        if(localArrayList2!=null){
            localArrayList3.addAll(localArrayList2);
        }
        //合并后的数据作为 730 消息发送
        this.fragment.postMessage(730, localArrayList3);
    }
}
