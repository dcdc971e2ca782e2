// Stand-in for the host chat app's pull-to-refresh header: a line of text telling the pull state.
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PullRefreshHeader extends TextView {

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showPullToRefresh(long time) {
        setText("Pull down to refresh");
    }

    public void showReleaseToRefresh(long time) {
        setText("Release to refresh");
    }

    public void showRefreshing(long time) {
        setText("Refreshing…");
    }

    /** 0 = refreshed, otherwise the refresh failed. */
    public void showRefreshResult(int result) {
        setText(result == 0 ? "Refreshed" : "Refresh failed");
    }
}
