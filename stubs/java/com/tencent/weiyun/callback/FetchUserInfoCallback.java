// Stands in for the cloud SDK's user-info callback: answered by the command manager with the
// space used/total of the local cloud store and the membership flags.
package com.tencent.weiyun.callback;

import com.tencent.weiyun.data.UserItem;

public abstract class FetchUserInfoCallback {
    public abstract void onSuccess(UserItem userItem, int subCode);

    public abstract void onError(int errorCode, String errorMsg, int subCode);
}
