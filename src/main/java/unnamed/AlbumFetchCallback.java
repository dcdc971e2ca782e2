/*
 * Receives paged file-list replies and keeps the presenter's data source in step: each page adds
 * its files and drops the ids reported as deleted. The presenter's result hears of success on the
 * final page, or of failure on any error. Errors also raise a toast with the error code.
 */
package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.weiyun.callback.FetchFileListCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import java.util.ArrayList;
import java.util.List;

public class AlbumFetchCallback extends FetchFileListCallback {

    private final CloudAlbumPresenter presenter;

    public AlbumFetchCallback(CloudAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each page adds its files and removes its deleted ids. The success result fires only on
     * the page marked finish, so earlier pages stay silent.
     */
    public void onSuccess(List fileList, List deletedList, int count, boolean finish) {
        CloudAlbumPresenter.getDataSource(this.presenter).addFiles(fileList);
        // Deleted entries arrive as FileItem objects but removeFiles takes ids, so each is mapped
        // to its fileId first; an empty deleted list gives an empty id list.
        ArrayList fileIds = new ArrayList();

        for(int i = 0; i < deletedList.size(); ++i) {
            fileIds.add(((FileItem)deletedList.get(i)).fileId());
        }

        CloudAlbumPresenter.getDataSource(this.presenter).removeFiles(fileIds);
        if (finish) {
            CloudAlbumPresenter.getResult(this.presenter).showResult(true, "加载成功");
        }

    }

    public void onError(int errorCode, String errorMsg, int subCode, boolean finish) {
        CloudAlbumPresenter.getResult(this.presenter).showResult(false, errorMsg);
        // Shown for 1500 ms after the result is reported, with the numeric error code appended;
        // errorMsg goes only to the result.
        QQToast.makeText(BaseApplicationImpl.getContext(), "加载失败,错误码:" + errorCode, 1500).show();
    }
}
