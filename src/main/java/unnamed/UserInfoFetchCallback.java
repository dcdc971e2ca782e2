/*
 * Receives the result of a user info request: on success it may enable faster uploads and stores
 * the user item in the runtime, and on either outcome it signals the waiting fetcher.
 */
package unnamed;

import com.tencent.weiyun.callback.FetchUserInfoCallback;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.transmission.WeiyunTransmissionGlobal;
import com.velnelia.plugin.app.VelneliaRuntime;

public class UserInfoFetchCallback extends FetchUserInfoCallback {
    final VelneliaRuntime runtime;
    final VelneliaRuntime.UserInfoFetcher fetcher;

    public UserInfoFetchCallback(VelneliaRuntime runtime, VelneliaRuntime.UserInfoFetcher fetcher) {
        this.runtime = runtime;
        this.fetcher = fetcher;
    }

    /**
     * Both paths end with onFetched, so the fetcher is never left waiting.
     */
    public void onError(int paramInt1, String paramString, int paramInt2) {
        this.fetcher.onFetched();
    }

    public void onSuccess(UserItem params, int paramInt) {
        // The speed-up runs only for a non-null member item, while a null item is still stored
        // below.
        if ((params != null) && (params.velneliaVip)) {
            WeiyunTransmissionGlobal.getInstance().getUploadManager().vipSpeedUp();
        }
        // The item is stored before onFetched, so the fetcher sees it once notified.
        VelneliaRuntime.setUserItem(this.runtime, params);
        this.fetcher.onFetched();
    }
}
