// Stands in for the cloud SDK's file-list callback: the command manager pages the stored items
// (and the deleted ones) to it; finish marks the last page.
package com.tencent.weiyun.callback;

import com.tencent.weiyun.data.FileItem;

import java.util.List;

public abstract class FetchFileListCallback {
    public abstract void onSuccess(List<FileItem> fileList, List<FileItem> deletedList, int totalCount, boolean finish);

    public abstract void onError(int errorCode, String errorMsg, int subCode, boolean finish);
}
