/*
 * Turns presenter results into handler messages on the cloud album fragment, each gated on the
 * fragment being active except notifyError. showResult posts 501 on success or 502 on failure
 * after 250 ms, then schedules an un-backed-up count; notifyError only schedules that count.
 * notifySuccess posts 720, and notifyComplete sends an upload result with code 3.
 */
package unnamed;

import android.os.Message;

import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;
import com.velnelia.plugin.cloudalbum.presenter.CloudAlbumResult;

/**
 * 获取CloudAlbumPresenter方法的返回结果
 */
public class AlbumResultCallback
    extends CloudAlbumResult
{
    final CloudAlbumFragment fragment;
    /**
     * Checked with isActive in three callbacks while messages go to fragment, so the two may be
     * different objects.
     */
    CloudAlbumFragment it;

    public AlbumResultCallback(CloudAlbumFragment fragment, CloudAlbumFragment paramCloudAlbumFragment) {
        this.fragment = fragment;
        this.it = paramCloudAlbumFragment;
    }

    @Override
    public void showResult(boolean success, String message)
    {
        if (this.it.isActive())
        {
            if (success) {
                this.fragment.getHandler().sendEmptyMessageDelayed(501, 250L);
            } else {
                // On failure the message text travels in obj so the 502 handler can show it.
                Message localMessage = Message.obtain();
                localMessage.what = 502;
                localMessage.obj = message;
                this.fragment.getHandler().sendMessageDelayed(localMessage, 250L);
            }
            CloudAlbumFragment.scheduleUnBackupCountFor(this.fragment);
        }
    }

    @Override
    public void notifyError(boolean success, String message)
    {
        // Runs even when the fragment is not active, unlike the other callbacks.
        CloudAlbumFragment.scheduleUnBackupCountFor(this.fragment);
    }

    @Override
    public void notifySuccess(boolean success, String message)
    {
        if (this.it.isActive()) {
            this.fragment.getHandler().sendEmptyMessage(720);
        }
    }
    
    @Override
    public void notifyComplete(boolean success, String message)
    {
        if (this.it.isActive()) {
            CloudAlbumFragment.sendUploadResult(this.fragment, success, 3, message);
        }
    }
}
