/*
 * Handles a share-link check directly on the calling thread, without posting to the UI thread.
 * Errors show the message as a toast, which needs the activity to be a BaseFragmentActivity.
 * Success passes the link to accessSendQqShareIntent with the helper's title and app name, a count
 * text for the files and a thumbnail url.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.app.ThumbnailUtils;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

import mqq.app.BaseActivity;

public class SingleFileShareCallback extends CheckShareFileCallback {
    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;

    public SingleFileShareCallback(WyShareHelper helper, BaseActivity activity, List files) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
    }

    public void onError(int errorCode, String errorMsg) {
        ((BaseFragmentActivity)this.activity).showToast(errorMsg);
    }

    /**
     * files must be non-empty, since the first file's thumbnail url is used, passed through
     * appendUrlParams with 128 and 128.
     */
    public void onSuccess(String shareLink) {
        WyShareHelper.accessSendQqShareIntent(helper,
                this.activity,
                WyShareHelper.accessShareTitle(this.helper),
                WyShareHelper.accessPhotoCountDesc(this.helper, files.size()),
                shareLink,
                ThumbnailUtils.appendUrlParams(this.activity, ((FileItem) files.get(0)).getThumbUrl(), 128, 128),
                WyShareHelper.accessAppName(this.helper));
    }
}
