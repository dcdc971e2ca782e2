/*
 * Turns one cloud file-list fetch into updates of the presenter's data source and a message on its
 * result view. onError only picks a message and shows it as a failure. onSuccess stores the
 * fetched files, removes the deleted ones by file id, then reports success.
 */
package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import cooperation.weiyun.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FetchFileListCallback extends com.tencent.weiyun.callback.FetchFileListCallback {
    final CloudAlbumPresenter presenter;

    public FetchFileListCallback(CloudAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The network error code always gets the localized resource text. Any other code keeps the
     * server message unless it is null or empty: code 1000 with no message shows 加载失败,错误码:1000.
     */
    public void onError(int errorCode, String errorMsg, int subCode, boolean finish) {
        String str = errorMsg;
        if (errorCode == ResponseHandler.ERR_NETWORK) {
            str = BaseApplicationImpl.getContext().getResources().getString(2131505212);
        } else if ((errorMsg == null) || (errorMsg.equals(""))) {
            str = "加载失败,错误码:" +
                    errorCode;
        }
        CloudAlbumPresenter.getResult(this.presenter).showResult(false, str);
    }

    /**
     * 保存拉取到的文件列表及文件 id，并通过结果回调通知
     */
    public void onSuccess(List<FileItem> fileList, List<FileItem> deletedList, int totalCount, boolean finish) {
        // The file list is stored as given; only file ids are taken from the deleted list.
        CloudAlbumPresenter.getDataSource(this.presenter).addFiles(fileList);
        ArrayList localArrayList = new ArrayList();
        // The loop has no condition of its own: reaching the list's end runs the removal and the
        // report, then returns. So an empty deleted list still reaches removeFiles, with an empty
        // id list.
        for (int i = 0; ; i++) {
            if (i >= deletedList.size()) {
                CloudAlbumPresenter.getDataSource(this.presenter).removeFiles(localArrayList);

                // With finish false, success is reported through notifyError instead of
                // showResult.
                if (finish){
                    CloudAlbumPresenter.getResult(this.presenter).showResult(true, "加载成功");
                }else {
                    CloudAlbumPresenter.getResult(this.presenter).notifyError(true, "加载成功");
                }
                return;
            }
            localArrayList.add(deletedList.get(i).getFileId());
        }
    }
}
