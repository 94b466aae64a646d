/*
 * Holds every image and the click sound as static fields that all screens read. load fills them
 * once from files in the app's assets. It must run after AndroidGame.onCreate has built the
 * graphics and the sound pool, and before any screen draws, since the fields stay null until then.
 * Each image is decoded from its asset stream and wrapped as an ARGB8888 pixmap. A file that
 * cannot be opened stops startup with a RuntimeException that names it.
 */
package com.jaltanix.TamilCrossword;

import android.graphics.BitmapFactory;

import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Image;
import com.jaltanix.framework.Sound;
import com.jaltanix.framework.implementation.AndroidGame;

import java.io.IOException;
import java.io.InputStream;

/**
 * The images and the click sound the screens draw and play, loaded at start from the assets.
 */
public class Assets {
	public static Image menuBackground;
	public static Image demoBackground;
	public static Image promoBackground;
	public static Image levelOneBackground;
	public static Image levelThreeBackground;
	public static Image levelFourBackground;
	/**
	 * Panels drawn over a level: the result, the quit confirmation and the rating prompt.
	 */
	public static Image successPanel;
	public static Image failurePanel;
	public static Image quitPanel;
	public static Image ratePanel;
	public static Image demoPointer;
	public static Image demoIntro;
	public static Image promoButton;
	/**
	 * One image that holds every glyph, laid out in the cells that CrosswordGrid.randomGlyph
	 * describes.
	 */
	public static Image letterSheet;
	/**
	 * From here on, buttons come in pairs: the Normal image while idle and the Pressed image while
	 * a finger is on it.
	 */
	public static Image startButtonNormal;
	public static Image startButtonPressed;
	public static Image mode1Normal;
	public static Image mode1Pressed;
	public static Image mode3Normal;
	public static Image mode3Pressed;
	public static Image mode4Normal;
	public static Image mode4Pressed;
	public static Image page1Normal;
	public static Image page1Pressed;
	public static Image page2Normal;
	public static Image page2Pressed;
	public static Image page3Normal;
	public static Image page3Pressed;
	public static Image page4Normal;
	public static Image page4Pressed;
	public static Image page5Normal;
	public static Image page5Pressed;
	public static Image page6Normal;
	public static Image page6Pressed;
	public static Image page7Normal;
	public static Image page7Pressed;
	public static Image menuButton;
	public static Image menuButtonPressed;
	public static Image quitButton;
	public static Image quitButtonPressed;
	public static Image replayButton;
	public static Image replayButtonPressed;
	public static Image quitYesButton;
	public static Image quitYesButtonPressed;
	public static Image quitNoButton;
	public static Image quitNoButtonPressed;
	public static Image learnButton;
	public static Image learnButtonPressed;
	public static Image rateButton;
	public static Image rateButtonPressed;
	public static Image laterButton;
	public static Image laterButtonPressed;
	/**
	 * Played through the Activity's shared SoundPool; see AndroidGame.newSound.
	 */
	public static Sound clickSound;

	/**
	 * Loads the images in declaration order and then the sound. The first failing file throws, and
	 * every field after it stays null. Calling it again replaces every field with freshly decoded
	 * images.
	 */
	public static void load(AndroidGame game) {
		menuBackground = image(game, "menu_background.png");
		demoBackground = image(game, "demo_background.png");
		promoBackground = image(game, "promo_background.png");
		levelOneBackground = image(game, "level_one_background.png");
		levelThreeBackground = image(game, "level_three_background.png");
		levelFourBackground = image(game, "level_four_background.png");
		successPanel = image(game, "success_panel.png");
		failurePanel = image(game, "failure_panel.png");
		quitPanel = image(game, "quit_panel.png");
		ratePanel = image(game, "rate_panel.png");
		demoPointer = image(game, "demo_pointer.png");
		demoIntro = image(game, "demo_intro.png");
		promoButton = image(game, "promo_button.png");
		letterSheet = image(game, "letters.png");
		startButtonNormal = image(game, "start_normal.png");
		startButtonPressed = image(game, "start_pressed.png");
		mode1Normal = image(game, "mode1_normal.png");
		mode1Pressed = image(game, "mode1_pressed.png");
		mode3Normal = image(game, "mode3_normal.png");
		mode3Pressed = image(game, "mode3_pressed.png");
		mode4Normal = image(game, "mode4_normal.png");
		mode4Pressed = image(game, "mode4_pressed.png");
		page1Normal = image(game, "page1_normal.png");
		page1Pressed = image(game, "page1_pressed.png");
		page2Normal = image(game, "page2_normal.png");
		page2Pressed = image(game, "page2_pressed.png");
		page3Normal = image(game, "page3_normal.png");
		page3Pressed = image(game, "page3_pressed.png");
		page4Normal = image(game, "page4_normal.png");
		page4Pressed = image(game, "page4_pressed.png");
		page5Normal = image(game, "page5_normal.png");
		page5Pressed = image(game, "page5_pressed.png");
		page6Normal = image(game, "page6_normal.png");
		page6Pressed = image(game, "page6_pressed.png");
		page7Normal = image(game, "page7_normal.png");
		page7Pressed = image(game, "page7_pressed.png");
		menuButton = image(game, "menu_normal.png");
		menuButtonPressed = image(game, "menu_pressed.png");
		quitButton = image(game, "quit_normal.png");
		quitButtonPressed = image(game, "quit_pressed.png");
		replayButton = image(game, "replay_normal.png");
		replayButtonPressed = image(game, "replay_pressed.png");
		quitYesButton = image(game, "yes_normal.png");
		quitYesButtonPressed = image(game, "yes_pressed.png");
		quitNoButton = image(game, "no_normal.png");
		quitNoButtonPressed = image(game, "no_pressed.png");
		learnButton = image(game, "learn_normal.png");
		learnButtonPressed = image(game, "learn_pressed.png");
		rateButton = image(game, "rate_normal.png");
		rateButtonPressed = image(game, "rate_pressed.png");
		laterButton = image(game, "later_normal.png");
		laterButtonPressed = image(game, "later_pressed.png");
		// The sound goes through the game rather than through image, because it needs the
		// SoundPool that AndroidGame owns and releases in onDestroy.
		clickSound = game.newSound("click.wav");
	}

	/**
	 * Opens fileName from the assets, decodes it with BitmapFactory and passes the bitmap to the
	 * game's Graphics as an ARGB8888 pixmap; AndroidGraphics copies it only when its config
	 * differs. Try-with-resources closes the stream once decoding returns, and also on failure.
	 */
	private static Image image(AndroidGame game, String fileName) {
		try (InputStream in = game.getAssets().open(fileName)) {
			return game.getGraphics().newPixmap(BitmapFactory.decodeStream(in), Graphics.PixmapFormat.ARGB8888);
		} catch (IOException e) {
			// An IOException, such as one for a missing file, becomes unchecked so that load needs
			// no throws clause; the cause stays attached.
			throw new RuntimeException("Couldn't load image '" + fileName + "'", e);
		}
	}
}
