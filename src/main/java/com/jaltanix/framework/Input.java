/*
 * Queued touch input, taken in batches through getTouchEvents; AndroidInput fills it from the
 * render view.
 */
package com.jaltanix.framework;

import java.util.List;

public interface Input {

	public static class TouchEvent {
		// 0 down, 1 up, 2 dragged
		public int type;
		// frame-buffer pixels
		public int x, y;
		// the button that took this touch
		public Object target;
	}

	/**
	 * The touches that arrived since the last call, oldest first.
	 */
	public List<TouchEvent> getTouchEvents();
}
