/*
 * Base of every screen. AndroidGame.setScreen resumes a new screen, and pauses and disposes the
 * one it replaces.
 */
package com.jaltanix.framework;

/**
 * One screen of the game; the game loop calls update and then paint every frame.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void paint(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
