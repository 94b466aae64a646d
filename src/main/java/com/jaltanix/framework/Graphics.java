/*
 * AndroidGraphics implements this over a Canvas on the frame buffer; positions are top-left
 * corners in frame-buffer pixels.
 */
package com.jaltanix.framework;

import android.graphics.Bitmap;

/**
 * Draws into the 800 x 1280 frame buffer; colours are ARGB.
 */
public interface Graphics {
	/**
	 * The pixel layout an image is converted to when it becomes an Image.
	 */
	public static enum PixmapFormat {
		ARGB8888, ARGB4444
	}

	public Image newPixmap(Bitmap bitmap, PixmapFormat format);

	public void drawImage(Image image, int x, int y);

	public void drawScaledImage(Image image, int x, int y, int width, int height);

	public void drawRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

	/**
	 * Copies the srcWidth by srcHeight area at (srcX, srcY) of the image, stretched to width by
	 * height at (x, y).
	 */
	public void drawScaledRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
			int width, int height);

	/**
	 * A thick stroke with round ends.
	 */
	public void drawLine(int x1, int y1, int x2, int y2, int color, float width);

	public void drawString(String text, int x, int y, int color);

	public void drawString(String text, int x, int y, int color, float size);
}
