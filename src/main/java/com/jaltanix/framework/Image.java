/*
 * Size in pixels of a decoded picture that Graphics can draw.
 */
package com.jaltanix.framework;

public interface Image {
	public int getWidth();

	public int getHeight();
}
