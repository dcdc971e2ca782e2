/*
 * Handles the result of deleting a list of file items: success removes their ids from the
 * presenter's data source and reports completion, and an error reports failure with the given
 * message or a fixed fallback string.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.weiyun.callback.DeleteDirFileCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import java.util.ArrayList;
import java.util.List;

public class DeleteFileItemsCallback extends DeleteDirFileCallback
{

    public DeleteFileItemsCallback(CloudAlbumPresenter cloudalbumpresenter, List list)
    {
        super();
        presenter = cloudalbumpresenter;
        fileItems = list;
    }

    public void onSuccess()
    {
        // Each element must be a FileItem or the cast throws; an empty list removes nothing but
        // still reports success.
        ArrayList fileIds = new ArrayList();
        for (int i = 0; i < fileItems.size(); i++)
        {
            fileIds.add(((FileItem)fileItems.get(i)).getFileId());
        }

        CloudAlbumPresenter.getDataSource(presenter).removeFiles(fileIds);
        CloudAlbumPresenter.getResult(presenter).notifyComplete(true, "\u5220\u9664\u6210\u529F");
    }

    public void onError(int i, String s)
    {
        CloudAlbumPresenter.getResult(presenter).notifyComplete(false, TextUtils.isEmpty(s) ? "\u5220\u9664\u5931\u8D25" : s);
    }

    final CloudAlbumPresenter presenter;
    final List fileItems;
    
}
