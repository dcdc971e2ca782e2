// Stand-in for the host chat app's XListView: a ListView with a pull-to-refresh header above its
// first row. Dragging down at the top opens the header; releasing it once fully open reports
// onPullReleased, otherwise onPullCancelled, to the OverScrollViewListener.
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class XListView extends ListView {

    private final FrameLayout overScrollContainer;
    private int headerHeight;
    private View overScrollHeader;
    private OverScrollViewListener overScrollListener;
    private float downY = -1;
    private boolean pulling;
    private boolean fullyVisible;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overScrollContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The list measures a header of height 0 as "any height": hold it to the pulled
                // height, at least 1 px so that the list always lays it out as its first row.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(headerHeight, 1), MeasureSpec.EXACTLY));
            }
        };
        overScrollContainer.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(overScrollContainer, null, false);
    }

    public void setOverScrollHeader(View header) {
        overScrollContainer.removeAllViews();
        overScrollHeader = header;
        if (header != null) {
            overScrollContainer.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setHeaderHeight(0);
    }

    public void setOverScrollListener(OverScrollViewListener listener) {
        overScrollListener = listener;
    }

    public boolean isOverscrollHeadVisiable() {
        return headerHeight > 0;
    }

    public void springBackOverScrollHeaderView() {
        pulling = false;
        fullyVisible = false;
        setHeaderHeight(0);
    }

    /** Height at which the header counts as fully open: its own height, at least 48 dp. */
    private int fullHeight() {
        int min = (int) (48 * getResources().getDisplayMetrics().density);
        if (overScrollHeader == null) {
            return min;
        }
        overScrollHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(min, overScrollHeader.getMeasuredHeight());
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        overScrollContainer.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
        overScrollContainer.requestLayout();
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (overScrollHeader == null || overScrollListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY) {
                    int height = (int) ((ev.getY() - downY) / 2);
                    int full = fullHeight();
                    pulling = true;
                    setHeaderHeight(Math.min(height, full));
                    if (height >= full && !fullyVisible) {
                        fullyVisible = true;
                        overScrollListener.onPullFullyVisible(0, overScrollHeader, this);
                    } else if (height < full) {
                        fullyVisible = false;
                        overScrollListener.onPullPartlyVisible(0, overScrollHeader, this);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pulling) {
                    pulling = false;
                    if (fullyVisible && overScrollListener.onPullReleased(0, overScrollHeader, this)) {
                        setHeaderHeight(fullHeight());
                    } else {
                        overScrollListener.onPullCancelled(0, overScrollHeader, this);
                        springBackOverScrollHeaderView();
                    }
                    fullyVisible = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
