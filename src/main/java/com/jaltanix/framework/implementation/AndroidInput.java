/*
 * Registers itself as the view's touch listener. onTouch runs on the UI thread and getTouchEvents
 * on the game loop, so both methods are synchronized on this object.
 */
package com.jaltanix.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.jaltanix.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches of the first pointer on the view, scaled from view pixels to the frame
 * buffer, until the game loop takes them.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final List<TouchEvent> buffer = new ArrayList<TouchEvent>();
	/**
	 * The same list is reused for every getTouchEvents result, so a caller must finish with it
	 * before the next call.
	 */
	private final List<TouchEvent> events = new ArrayList<TouchEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public synchronized boolean onTouch(View view, MotionEvent event) {
		TouchEvent touch = new TouchEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touch.type = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touch.type = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			touch.type = 2;
			break;
		default:
			// Other actions, such as extra pointers going down, are consumed and dropped.
			return true;
		}
		// Example: in a view 400 pixels wide, x 200 becomes 200 * 800 / 400 = 400.
		touch.x = (int) (event.getX() * AndroidGame.FRAME_WIDTH / view.getWidth());
		touch.y = (int) (event.getY() * AndroidGame.FRAME_HEIGHT / view.getHeight());
		buffer.add(touch);
		return true;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		events.clear();
		events.addAll(buffer);
		buffer.clear();
		return events;
	}
}
