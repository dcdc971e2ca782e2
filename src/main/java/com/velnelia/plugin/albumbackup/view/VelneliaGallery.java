package com.velnelia.plugin.albumbackup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class VelneliaGallery extends Gallery
{
  public VelneliaGallery(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public VelneliaGallery(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    // keep the parent from stealing touches while a gesture is in progress
    switch (0xFF & paramMotionEvent.getAction()) {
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

    return super.onInterceptTouchEvent(paramMotionEvent);
  }
}
