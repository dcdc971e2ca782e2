// Stand-in for the host chat app's com.tencent.widget.AbsListView: only its LayoutParams are used.
package com.tencent.widget;

public class AbsListView {

    public static class LayoutParams extends android.widget.AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
