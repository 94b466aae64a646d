/*
 * Wraps a Bitmap as an Image; the package-private field lets AndroidGraphics draw it without a
 * getter.
 */
package com.jaltanix.framework.implementation;

import android.graphics.Bitmap;

import com.jaltanix.framework.Image;

public class AndroidImage implements Image {
	final Bitmap bitmap;

	public AndroidImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
}
