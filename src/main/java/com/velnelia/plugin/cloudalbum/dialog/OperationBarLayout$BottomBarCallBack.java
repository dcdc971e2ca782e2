package com.velnelia.plugin.cloudalbum.dialog;

/**
 * buttonType is 1, 2 or 3 for left, middle and right, or -1 for any other view.
 */
public interface OperationBarLayout$BottomBarCallBack {
    void onBottomBarClick(int buttonType);
}
