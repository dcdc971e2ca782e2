// Stands in for the cloud SDK's delete callback: answered by the command manager after removing the
// items from the local cloud store.
package com.tencent.weiyun.callback;

public abstract class DeleteDirFileCallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMsg);
}
