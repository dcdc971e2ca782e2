/*
 * Merges paged replies into the presenter's data source the same way as AlbumFetchCallback, but
 * shows no toast on error and also reports success for an empty page. Errors still reach the
 * presenter's result with the server message.
 */
package unnamed;

import com.tencent.weiyun.callback.FetchFileListCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import java.util.ArrayList;
import java.util.List;

public class AlbumFetchQuietCallback extends FetchFileListCallback {

    private final CloudAlbumPresenter presenter;

    public AlbumFetchQuietCallback(CloudAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(List fileList, List deletedList, int count, boolean finish) {
        CloudAlbumPresenter.getDataSource(this.presenter).addFiles(fileList);
        // Builds the id list removeFiles expects from the deleted FileItem entries, in reply
        // order.
        ArrayList fileIds = new ArrayList();

        for(int i = 0; i < deletedList.size(); ++i) {
            fileIds.add(((FileItem)deletedList.get(i)).fileId());
        }

        CloudAlbumPresenter.getDataSource(this.presenter).removeFiles(fileIds);
        // A page with no files and nothing deleted also counts as loaded. This way an empty reply not
        // marked finish still reports success.
        if (finish || fileList.size() == 0 && deletedList.size() == 0) {
            CloudAlbumPresenter.getResult(this.presenter).showResult(true, "加载完成");
        }

    }

    /**
     * Only the result is told; nothing is shown to the user here, and finish is not read.
     */
    public void onError(int errorCode, String errorMsg, int subCode, boolean finish) {
        CloudAlbumPresenter.getResult(this.presenter).showResult(false, errorMsg);
    }
}
