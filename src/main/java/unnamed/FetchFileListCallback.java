package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

import cooperation.weiyun.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FetchFileListCallback extends com.tencent.weiyun.callback.FetchFileListCallback {
    final CloudAlbumPresenter presenter;

    public FetchFileListCallback(CloudAlbumPresenter paramCloudAlbumPresenter) {
        this.presenter = paramCloudAlbumPresenter;
    }

    /**
     * Code 1002 always uses the string resource. Otherwise a null or empty message is replaced
     * with a text carrying the code.
     */
    public void onError(int paramInt1, String paramString, int paramInt2, boolean paramBoolean) {
        String str = paramString;
        if (paramInt1 == ResponseHandler.ERR_NETWORK) {
            str = BaseApplicationImpl.getContext().getResources().getString(2131505212);
        } else if ((paramString == null) || (paramString.equals(""))) {
            str = "加载失败,错误码:" +
                    paramInt1;
        }
        CloudAlbumPresenter.getResult(this.presenter).showResult(false, str);
    }

    /**
     * 保存拉取到的文件列表及文件 id，并通过结果回调通知
     */
    public void onSuccess(List<FileItem> fileList, List<FileItem> groupList, int paramInt, boolean paramBoolean) {
        // The file list is stored as given; only file ids are taken from the group list.
        CloudAlbumPresenter.getDataSource(this.presenter).addFiles(fileList);
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; ; i++) {
            if (i >= groupList.size()) {
                CloudAlbumPresenter.getDataSource(this.presenter).removeFiles(localArrayList);

                // With the flag false, success is reported through notifyError instead of
                // showResult.
                if (paramBoolean){
                    CloudAlbumPresenter.getResult(this.presenter).showResult(true, "加载成功");
                }else {
                    CloudAlbumPresenter.getResult(this.presenter).notifyError(true, "加载成功");
                }
                return;
            }
            localArrayList.add(groupList.get(i).getFileId());
        }
    }
}
