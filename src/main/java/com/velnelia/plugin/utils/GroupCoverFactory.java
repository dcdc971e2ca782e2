/*
 * Draws a square cover from three offset, square-cropped copies of one bitmap, each front copy
 * white-edged, plus a translucent bottom bar; a null bitmap gives null.
 */
package com.velnelia.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.qphone.base.util.QLog;

public class GroupCoverFactory {
	public final static String TAG = "GroupCoverFactory";
	public final static int DEFAULT_STYLE = 1;
	private int size;
	private int bottomBarHeight;
	private int borderWidth;
	
	public GroupCoverFactory(int size, int borderWidth, int bottomBarHeight)
	{
		this.borderWidth = borderWidth;
		this.size = size;
		this.bottomBarHeight = bottomBarHeight;
	}
	
	// 生成目录封面图片
	public Bitmap createGroupCover(Bitmap bitmap)
	{
		Bitmap ret = null;
		if (bitmap != null)
		{
//			设置宽度高度为等大小
			if (QLog.isColorLevel())
			{
				QLog.d(TAG, QLog.CLR, "bitmap size :" + bitmap.getWidth() + " height:" + bitmap.getHeight());
			}
			// Crops the largest top-left square and scales it to a side of size - borderWidth, so
			// images are not stretched.
			int bmpSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
			ret = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
			
			Rect src = new Rect(0, 0, bmpSize, bmpSize);
			Rect dst = new Rect(0, 0, this.size - this.borderWidth, this.size - this.borderWidth);
			Paint paint = new Paint();
			paint.setColor(0xffffffff);
			
			//画三张图片
			int borderSize = this.borderWidth / 2 - 1;
			Canvas canvas = new Canvas(ret);
			canvas.translate(this.borderWidth, 0);
			canvas.drawBitmap(bitmap, src, dst, null);
			
			canvas.translate(-borderSize, borderSize);
			canvas.drawRect(dst, paint);
			canvas.translate(-1, 1);
			canvas.drawBitmap(bitmap, src, dst, null);
			
			canvas.translate(-borderSize, borderSize);
			canvas.drawRect(dst, paint);
			canvas.translate(-1, 1);
			canvas.drawBitmap(bitmap, src, dst, null);
			
			//画上这个区域
			Rect rect = new Rect(0, this.size - this.bottomBarHeight, this.size - this.borderWidth, this.size);
			paint.setColor(0x55000000);
			canvas.drawRect(rect, paint);
		}
		return ret;
	}
}
