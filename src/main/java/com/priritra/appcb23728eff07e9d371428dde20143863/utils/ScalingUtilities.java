/*
 * Fits a bitmap inside a destination box while keeping its aspect ratio. It then draws the bitmap,
 * with bitmap filtering, into a new ARGB_8888 bitmap of the fitted size.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片缩放
 */
public class ScalingUtilities {

	/** FIT：保持宽高比，整张图放进目标尺寸内 */
	public enum ScalingLogic {
		FIT
	}

	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		float srcAspect = (float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight();
		int width = dstWidth;
		int height = dstHeight;
		// A source wider than the box keeps the box width, so 400x200 into 100x100 gives 100x50.
		// Otherwise the height is kept, so 200x400 gives 50x100. The int casts drop any fraction.
		if (srcAspect > (float) dstWidth / dstHeight) {
			height = (int) (dstWidth / srcAspect);
		} else {
			width = (int) (dstHeight * srcAspect);
		}
		// 总是画到新位图上：调用方随后会回收原图
		Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight()),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}
}
