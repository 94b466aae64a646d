/*
 * Implemented by AndroidGame and CrosswordGame. Each Screen holds one and calls it to draw, to
 * read touches, to move to another screen or to leave the app.
 */
package com.jaltanix.framework;

/**
 * The game host that screens talk to: drawing, touch input, screen changes and the store.
 */
public interface Game {

	public Graphics getGraphics();

	public Input getInput();

	public void setScreen(Screen screen);

	/**
	 * Shows an interstitial first when one is ready, otherwise the given screen.
	 */
	public void setScreenWithInterstitial(Screen screen);

	/**
	 * Opens the store page of the package, then shows the next screen.
	 */
	public void openPackage(String packageName, Screen next);

	public void rateApp();

	public void showTutorial();

	public void exit();
}
