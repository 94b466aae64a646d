package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher Activity's start and the menu (J1, J2). The README's start command runs this class.
 */
public class StartTest extends GameTest {

	@Test
	public void startCountsLaunchLoadsAssetsAndShowsMenu() {
		start();
		assertEquals(1, GameSettings.numLaunches);
		assertNotNull(Assets.letterSheet);
		assertNotNull(Assets.clickSound);
		assertTrue(screen() instanceof MenuScene);
	}

	@Test
	public void menuStartsCrosswordWithChosenModeAndPage() {
		start();
		tap(630, 1027); // Mode 3
		tap(395, 594); // Page 5
		tap(530, 1200); // Start
		await("a CrosswordScreen is shown", () -> screen() instanceof CrosswordScreen);
		CrosswordScreen crossword = (CrosswordScreen) screen();
		assertEquals(3, (int) ReflectionHelpers.getField(crossword, "level"));
		assertEquals(5, (int) ReflectionHelpers.getField(crossword, "puzzleIndex"));
	}
}
