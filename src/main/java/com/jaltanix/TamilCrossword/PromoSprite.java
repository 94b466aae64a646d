/*
 * Wraps a MenuButton whose size is the normal image's own width and height, so hit tests match the
 * drawn image. Touches and drawing are passed straight to the button, and deltaTime is ignored.
 */
package com.jaltanix.TamilCrossword;

import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Image;
import com.jaltanix.framework.Input.TouchEvent;

import java.io.IOException;

/**
 * A MenuButton sized from its image, as PromoScene places and draws it.
 */
public class PromoSprite {
	private final MenuButton button;

	public PromoSprite(Image normalImage, Image pressedImage, int x, int y, ClickListener action) {
		button = new MenuButton(normalImage, pressedImage, x, y, normalImage.getWidth(), normalImage.getHeight(), action);
	}

	public boolean isHit(TouchEvent touch) {
		return button.isHit(touch);
	}

	public void onTouch(TouchEvent touch) throws IOException {
		button.onTouch(touch);
	}

	public void draw(Graphics g, float deltaTime) {
		button.draw(g);
	}
}
