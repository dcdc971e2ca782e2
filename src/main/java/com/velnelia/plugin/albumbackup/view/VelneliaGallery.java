package com.velnelia.plugin.albumbackup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class VelneliaGallery extends Gallery
{
  public VelneliaGallery(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public VelneliaGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // keep the parent from stealing touches while a gesture is in progress
    switch (MotionEvent.ACTION_MASK & event.getAction()) {
    // Masking with ACTION_MASK drops the pointer index. Down claims the gesture, up or cancel releases
    // it, and move changes nothing. Gallery still decides the result.
    case MotionEvent.ACTION_DOWN:
      getParent().requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      getParent().requestDisallowInterceptTouchEvent(false);
    case MotionEvent.ACTION_MOVE:
    }

    return super.onInterceptTouchEvent(event);
  }
}
