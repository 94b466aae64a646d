/*
 * Starts the game Activity and checks launch counting, asset loading, painting of the menu, the
 * mode and page buttons, saving of settings and the button click sound. Private fields of the
 * Activity and its SoundPool shadow are read by reflection.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Start, menu, settings and click sound. The README's start command runs this
 * class.
 */
public class StartTest extends GameTest {

	@Test
	public void startCountsLaunchLoadsAssetsAndPaintsTheMenu() {
		start();
		assertEquals(1, GameSettings.numLaunches);
		assertNotNull(Assets.letterSheet);
		assertNotNull(Assets.clickSound);
		assertNotNull(ReflectionHelpers.getField(game, "promo"));
		assertTrue(screen() instanceof MenuScene);

		// the game loop paints the menu background into the frame buffer
		Bitmap frameBuffer = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "renderView"), "frameBuffer");
		// Awaited rather than asserted at once, as the pixel only takes the menu background colour
		// after the loop has drawn a frame.
		await("the menu is painted", () -> frameBuffer.getPixel(5, 5) == 0xFFE3F2FD);
	}

	@Test
	public void menuStartsCrosswordWithChosenModeAndPage() {
		start();
		MenuScene menu = (MenuScene) screen();
		tap(630, 1027); // Mode 3
		tap(395, 594); // Page 5
		// Choosing mode 3 and page 5 releases the buttons that were pressed before.
		assertEquals(MenuButton.STATE_NORMAL, menu.mode1Button.getState());
		assertEquals(MenuButton.STATE_PRESSED, menu.mode3Button.getState());
		assertEquals(MenuButton.STATE_NORMAL, menu.page1Button.getState());
		assertEquals(MenuButton.STATE_PRESSED, menu.page5Button.getState());
		// the chosen button is disabled, so a second touch leaves it pressed
		tap(630, 1027);
		assertEquals(MenuButton.STATE_PRESSED, menu.mode3Button.getState());

		tap(530, 1200); // Start
		await("a CrosswordScreen is shown", () -> screen() instanceof CrosswordScreen);
		CrosswordScreen crossword = (CrosswordScreen) screen();
		// The crossword opens with the chosen mode as its level and the chosen page as its puzzle
		// index.
		assertEquals(3, (int) ReflectionHelpers.getField(crossword, "level"));
		assertEquals(5, (int) ReflectionHelpers.getField(crossword, "puzzleIndex"));
	}

	@Test
	public void settingsAreReadBackWhenStartedAgain() {
		start();
		GameSettings.soundEnabled = false;
		GameSettings.userId = 42;
		GameSettings.userRecordAvailable = true;
		GameSettings.socialEnabled = true;
		GameSettings.saveSettings();
		// The Activity is torn down after saving, so the next start must read the stored values.
		controller.pause().stop().destroy();

		// In-memory values are overwritten, so only loading can restore them; a saved count of 1
		// plus this launch gives 2.
		GameSettings.numLaunches = 0;
		GameSettings.soundEnabled = true;
		GameSettings.userId = 0;
		GameSettings.userRecordAvailable = false;
		GameSettings.socialEnabled = false;
		start();
		assertEquals(2, GameSettings.numLaunches);
		assertFalse(GameSettings.soundEnabled);
		assertEquals(42, GameSettings.userId);
		assertTrue(GameSettings.userRecordAvailable);
		assertTrue(GameSettings.socialEnabled);
	}

	@Test
	public void buttonTouchClicksOnlyWhileSoundIsOn() {
		start();
		// The shadow's list of played sounds is kept live, so later taps show up in the same list.
		List<?> played = ReflectionHelpers.getField(shadowOf((SoundPool) ReflectionHelpers.getField(game, "soundPool")), "playedSounds");
		tap(395, 219); // Page 2
		assertEquals(1, played.size());

		GameSettings.soundEnabled = false;
		tap(395, 344); // Page 3
		// With sound off the Page 3 tap adds no click, so the count stays 1.
		assertEquals(1, played.size());
	}
}
