/*
 * Handles the result of a rename. On success it copies the source item's file name onto the target
 * item and reports success through the presenter's result. On error it reports failure with the
 * given message, or a fixed fallback text when that message is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.weiyun.callback.ModifyFileCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumPresenter;

public class RenameFileCallback extends ModifyFileCallback {
    public RenameFileCallback(CloudAlbumPresenter cloudAlbumPresenter, FileItem fileItem, FileItem fileItem2) {
        this.presenter = cloudAlbumPresenter;
        this.targetItem = fileItem;
        this.sourceItem = fileItem2;
    }

    final CloudAlbumPresenter presenter;
    final FileItem targetItem;
    final FileItem sourceItem;

    public void onSuccess() {
        // The name is copied before notifying, so a listener reacting to completion already sees
        // the new name.
        this.targetItem.fileName = this.sourceItem.fileName;
        CloudAlbumPresenter.getResult(this.presenter).notifyComplete(true, "重命名成功");
    }

    public void onError(int errorCode, String errorMsg) {
        CloudAlbumPresenter.getResult(this.presenter).notifyComplete(false, TextUtils.isEmpty(errorMsg) ? "重命名失败" : errorMsg);
    }
}
