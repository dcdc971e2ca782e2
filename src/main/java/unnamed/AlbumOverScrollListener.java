/*
 * Drives the fragment's pull-to-refresh header from list over-scroll events. Pulling down shows
 * the header and reaching the ready point hides it. The over-scroll on release resets the header
 * and calls startBackupOf on the fragment.
 */
package unnamed;

import android.view.View;

import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

public class AlbumOverScrollListener implements OverScrollViewListener {

    public AlbumOverScrollListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    // 松手后触发刷新
    @Override
    public boolean onOverScroll(int overScrollHeight, View scrollView,
            ListView listView) {
        fragment.pullRefreshHeader.resetHeader(0);
        // Passes 500L and true through to the fragment, and returns true to report the over-scroll
        // as handled.
        CloudAlbumFragment.startBackupOf(fragment, 500L, true);
        return true;
    }

    @Override
    public void onPullDown(int overScrollHeight, View scrollView, ListView listView) {
        fragment.pullRefreshHeader.showHeader(0);
    }

    @Override
    public void onPullToRefreshReady(int overScrollHeight, View scrollView, ListView listView) {
        fragment.pullRefreshHeader.hideHeader(0);
    }

    @Override
    public void onPullReleased(int overScrollHeight, View scrollView, ListView listView) {

    }

    final CloudAlbumFragment fragment;
}
