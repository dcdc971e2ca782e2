// Stand-in for the host chat app's pull-to-refresh listener of XListView.
package com.tencent.widget;

import android.view.View;

public interface OverScrollViewListener {

    void onPullPartlyVisible(int state, View header, ListView listView);

    void onPullCancelled(int state, View header, ListView listView);

    /** Returns true to keep the header shown (refreshing) until springBackOverScrollHeaderView. */
    boolean onPullReleased(int state, View header, ListView listView);

    void onPullFullyVisible(int state, View header, ListView listView);
}
