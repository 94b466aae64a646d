/*
 * Drives the tutorial from the eighth launch: Start brings up the rating panel and Learn opens
 * DemoScreen. The main looper's clock is then advanced to check when the intro hands over to
 * playback. The test then checks the first stored stroke, and that a touch release returns to the
 * menu.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The tutorial, opened from the rating panel's Learn button.
 */
public class DemoTest extends GameTest {

	@Test
	public void tutorialShowsIntroThenAnimatesDemoStrokesUntilTapped() {
		// start() adds one launch, which makes this the eighth.
		GameSettings.numLaunches = 7;
		start();
		tap(530, 1200); // Start: the 8th launch opens the rating panel
		await("the rating panel shows", () -> screen() instanceof CrosswordScreen
				&& (int) ReflectionHelpers.getField(screen(), "screen") == 5);
		tap(385, 640); // Learn
		await("the tutorial is shown", () -> screen() instanceof DemoScreen);
		DemoScreen demo = (DemoScreen) screen();

		// Just before 8 seconds the intro is still up, and 100 ms more switches to playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
		assertEquals(DemoScreen.STATE_INTRO, (int) ReflectionHelpers.getField(demo, "state"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(DemoScreen.STATE_PLAY, (int) ReflectionHelpers.getField(demo, "state"));

		// demo.txt's first line, 100,200-410,200-6: six steps of 51 end at 406
		await("the first stroke is stored", () -> demo.strokes.size() > 0);
		SpriteRegion stroke = demo.strokes.get(0);
		assertEquals(100, stroke.x1);
		assertEquals(200, stroke.y1);
		assertEquals(406, stroke.x2);
		assertEquals(200, stroke.y2);

		touch(MotionEvent.ACTION_UP, 400, 640);
		await("the menu is shown", () -> screen() instanceof MenuScene);
	}
}
