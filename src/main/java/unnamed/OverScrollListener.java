/*
 * Drives the fragment's pull-to-refresh header from list over-scroll events. Partly visible shows
 * the pull prompt and fully visible the release prompt. Release shows the refreshing state and
 * calls CloudAlbumFragment.scheduleRefresh with a delay argument of 500.
 */
package unnamed;

import android.view.View;

import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

public class OverScrollListener implements OverScrollViewListener {
    final CloudAlbumFragment fragment;
    public OverScrollListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullPartlyVisible(int state, View header, ListView listView) {
        this.fragment.pullRefreshHeader.showPullToRefresh(0L);
    }

    @Override
    public void onPullCancelled(int state, View header, ListView listView) {
    }

    @Override
    public boolean onPullReleased(int state, View header, ListView listView) {
        this.fragment.pullRefreshHeader.showRefreshing(0L);
        CloudAlbumFragment.scheduleRefresh( this.fragment, 500L, true);
        // true reports the release as handled; a cancelled pull leaves the header as it is.
        return true;
    }

    @Override
    public void onPullFullyVisible(int state, View header, ListView listView) {
        this.fragment.pullRefreshHeader.showReleaseToRefresh(0L);
    }
}
