/*
 * Once the share link is confirmed, opens the share dialog. It passes the helper's title, a
 * summary built from the file count, the URL, a 128 by 128 thumbnail of the first file and the
 * helper's share flag. On error, the message is shown as a toast.
 */
package unnamed;

import com.tencent.weiyun.callback.CheckShareFileCallback;
import com.tencent.weiyun.data.FileItem;
import com.velnelia.plugin.app.ThumbnailUtils;
import com.velnelia.plugin.cloudalbum.activity.BaseFragmentActivity;
import com.velnelia.plugin.cloudalbum.dialog.WyShareHelper;

import java.util.List;

import mqq.app.BaseActivity;

public class ShareFileCheckCallback extends CheckShareFileCallback {
    public ShareFileCheckCallback(WyShareHelper helper, BaseActivity activity, List files) {
        this.helper = helper;
        this.activity = activity;
        this.files = files;
    }
    
    @Override
    public void onSuccess(String urlString) {
        // files must not be empty, because its first element supplies the thumbnail URL.
        WyShareHelper.showShareDialog(helper, activity, WyShareHelper.getTitle(helper),
                WyShareHelper.getSummary(helper, files.size()), urlString,
                ThumbnailUtils.getThumbnail(activity, ((FileItem) files.get(0)).thumbUrl, 128, 128),
                WyShareHelper.getShareFlag(helper));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ((BaseFragmentActivity) activity).showToast(errorMessage);
    }

    final WyShareHelper helper;
    final BaseActivity activity;
    final List files;
}
