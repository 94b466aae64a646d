/*
 * Implements Graphics with one Canvas over the frame buffer, and every call draws straight into
 * that bitmap. The Paint and the two Rects are shared between calls, which is why the class
 * belongs to a single thread. Each draw method sets every Paint property it relies on.
 */
package com.jaltanix.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Image;

/**
 * Draws into the frame buffer. Called from the game loop's thread only.
 */
public class AndroidGraphics implements Graphics {
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public AndroidGraphics(Bitmap frameBuffer) {
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Image newPixmap(Bitmap bitmap, PixmapFormat format) {
		// Makes an immutable copy in the requested config only when the config differs; a bitmap
		// already in that config is wrapped as it is.
		Bitmap.Config config = format == PixmapFormat.ARGB4444 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
		if (bitmap.getConfig() != config)
			bitmap = bitmap.copy(config, false);
		return new AndroidImage(bitmap);
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
	}

	@Override
	public void drawScaledImage(Image image, int x, int y, int width, int height) {
		// Example: a 100 by 50 image drawn at 200 by 100 is the whole source rectangle stretched
		// to twice its size.
		drawScaledRegion(image, x, y, 0, 0, image.getWidth(), image.getHeight(), width, height);
	}

	@Override
	public void drawRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// Destination size equals source size, so the region is copied without scaling.
		drawScaledRegion(image, x, y, srcX, srcY, srcWidth, srcHeight, srcWidth, srcHeight);
	}

	@Override
	public void drawScaledRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
			int width, int height) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dstRect.set(x, y, x + width, y + height);
		canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int color, float width) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	@Override
	public void drawString(String text, int x, int y, int color) {
		// Text size defaults to 50 frame-buffer pixels, and y is the text baseline, as with
		// Canvas.drawText.
		drawString(text, x, y, color, 50);
	}

	@Override
	public void drawString(String text, int x, int y, int color, float size) {
		paint.setColor(color);
		// FILL replaces the STROKE style that a previous drawLine may have left on the shared
		// Paint.
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size);
		canvas.drawText(text, x, y, paint);
	}
}
