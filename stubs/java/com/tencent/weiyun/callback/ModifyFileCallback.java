// Stands in for the cloud SDK's modify (rename) callback. No command of the replacement takes it,
// as none of the plug-in's callers issues a rename.
package com.tencent.weiyun.callback;

public abstract class ModifyFileCallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMsg);
}
