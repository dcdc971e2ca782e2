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
    switch (0xFF & event.getAction()) {
    // Masking with 0xFF drops the pointer index. Down claims the gesture, up or cancel releases
    // it, and move changes nothing. Gallery still decides the result.
    case 0:
      getParent().requestDisallowInterceptTouchEvent(true);
      break;
    case 1:
    case 3:
      getParent().requestDisallowInterceptTouchEvent(false);
    case 2:
    }

    return super.onInterceptTouchEvent(event);
  }
}
