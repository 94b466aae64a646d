/*
 * An on-screen rectangle that draws a normal or pressed image and hands touch-down events to a
 * ClickListener. Callers test isHit, which also needs a listener, then pass the event to onTouch,
 * which plays the click sound, flips the pressed state and calls the listener.
 */
package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Image;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Input.TouchEvent;

public class MenuButton {
	public static int STATE_NORMAL = 1;
	public static int STATE_PRESSED = STATE_NORMAL + 1;

	private int x, y, width, height;
	private int state = STATE_NORMAL;
	private boolean enabled;
	private Image normalImage;
	private Image pressedImage;
	private ClickListener action;

	public MenuButton(Image normalImage, Image pressedImage, int x, int y, int width, int height, ClickListener action) {
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.action = action;
		this.enabled = true;
	}

	/**
	 * Strict interior test: for x 250 and width 250 only touch.x 251 to 498 counts, so touches on
	 * the edges miss.
	 */
	private boolean containsTouch(TouchEvent touch) {
		return (touch.x > x) && (touch.x < x + width - 1)
				&& (touch.y > y) && (touch.y < y + height - 1);
	}

	public void reset() {
		this.state = STATE_NORMAL;
		this.enabled = true;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void draw(Graphics g) {

		// Without a pressed image the normal image is always drawn.
		if (pressedImage == null || state == STATE_NORMAL)
			g.drawScaledImage(normalImage, x, y, width, height);
		else
			g.drawScaledImage(pressedImage, x, y, width, height);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHit(TouchEvent touch) {
		return containsTouch(touch) && action != null;
	}

	public int getState() {
		return state;
	}

	public void onTouch(TouchEvent touch) {

		if (action != null) {

			// reacts to touch down only
			if (touch.type == 0 && enabled) {

				if (GameSettings.soundEnabled)
					Assets.clickSound.play(1);

				// The state flips on each press and only reset returns it to normal here, so a
				// second press shows the normal image again.
				state = state == STATE_NORMAL ? STATE_PRESSED : STATE_NORMAL;

				// The event records this button as its target before the listener is called.
				touch.target = this;
				action.onClick(touch);
			}
		}
	}
}
