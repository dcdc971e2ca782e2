// Stands in for the cloud SDK's share-link callback: answered by the command manager with a link to
// the stored file (see com.tencent.weiyun.CommandManager.checkShareFile).
package com.tencent.weiyun.callback;

public abstract class CheckShareFileCallback {
    public abstract void onSuccess(String url);

    public abstract void onError(int errorCode, String errorMsg);
}
