/*
 * Handles the result of a file deletion. On success it collects the fileId of each item in the
 * list passed at construction, removes those ids from the presenter's data source, and then
 * reports success through the presenter's result. On error it reports failure with the given
 * message, or a fixed fallback text when that message is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.weiyun.callback.DeleteDirFileCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import java.util.ArrayList;
import java.util.List;

public class DeleteFilesCallback extends DeleteDirFileCallback {
    public DeleteFilesCallback(CloudAlbumPresenter cloudAlbumPresenter, List list) {
        this.presenter = cloudAlbumPresenter;
        this.fileList = list;
    }

    final CloudAlbumPresenter presenter;
    final List fileList;

    public void onSuccess() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.fileList.size(); i++) {
            // Each list element is cast to FileItem, so any other element type throws here before
            // anything is removed.
            arrayList.add(((FileItem) this.fileList.get(i)).fileId());
        }
        CloudAlbumPresenter.getDataSource(this.presenter).removeFiles(arrayList);
        CloudAlbumPresenter.getResult(this.presenter).notifyComplete(true, "删除成功");
    }

    public void onError(int errorCode, String errorMsg) {
        CloudAlbumPresenter.getResult(this.presenter).notifyComplete(false, TextUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg);
    }
}
