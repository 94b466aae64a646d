/*
 * Drives the game from the menu into a puzzle and plays it with synthesized touches, then checks
 * the solved panel, replay, quitting and the rating request. play() taps a mode button and Start,
 * then waits for the CrosswordScreen. find() locates a word in that screen's grid, dragWord()
 * turns the location into screen coordinates for a drag, and solve() repeats this for every word
 * still listed. The panel shown over the puzzle is read by reflection as a number: the tests
 * expect 1 after a dialog is dismissed, 2 when solved, 4 for the quit confirmation and 5 for the
 * rating request.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Play, the solved panel, quit and the rating request, from the menu.
 */
public class PlayTest extends GameTest {

	/**
	 * modeX picks which button in the mode row at y 1027 is tapped; waiting before the cast means
	 * the returned screen is never still the menu.
	 */
	CrosswordScreen play(int modeX) {
		start();
		tap(modeX, 1027);
		tap(530, 1200); // Start
		await("a CrosswordScreen is shown", () -> screen() instanceof CrosswordScreen);
		return (CrosswordScreen) screen();
	}

	/**
	 * Reads the private field by name, so renaming it in CrosswordScreen breaks every test that
	 * calls this.
	 */
	private static int panel(CrosswordScreen crossword) {
		return ReflectionHelpers.getField(crossword, "screen");
	}

	/** First cell and direction of the word, forward directions first: {column, row, dc, dr}. */
	static int[] find(List<ArrayList<String>> grid, String word) {
		// Cells hold one glyph string each, so the word is split the same way and compared glyph
		// by glyph.
		List<String> glyphs = CrosswordGrid.glyphs(word);
		// Directions form the outer loop, so a word readable two ways is reported in the earlier
		// direction of DIRECTIONS whatever its cells; the grid is indexed grid[column][row].
		for (int[] d : CrosswordGrid.DIRECTIONS)
			for (int c = 0; c < grid.size(); c++)
				for (int r = 0; r < grid.get(c).size(); r++) {
					int i = 0;
					// Bounds are checked before each get: a 3-glyph word starting at column 7 of 8
					// with dc 1 stops at i 1, because column 8 is outside the grid.
					while (i < glyphs.size() && c + d[0] * i >= 0 && c + d[0] * i < grid.size() && r + d[1] * i >= 0
							&& r + d[1] * i < grid.get(c).size() && grid.get(c + d[0] * i).get(r + d[1] * i).equals(glyphs.get(i)))
						i++;
					// i reaches the glyph count only when every glyph matched in order.
					if (i == glyphs.size())
						return new int[] { c, r, d[0], d[1] };
				}
		// Fails the calling test instead of returning null.
		throw new AssertionError(word + " is not in the grid");
	}

	/**
	 * Drags over the word, from first to last glyph when forward, else from the last glyph; a
	 * forward drag releasedOutside lifts the finger just above the grid.
	 */
	private void dragWord(CrosswordScreen crossword, String word, boolean forward, boolean releasedOutside) {
		int[] at = find(crossword.grid, word);
		// Steps between the first and last glyph: a 4-glyph word spans 3 cells from start to end.
		int length = CrosswordGrid.glyphs(word).size() - 1;
		// Centre of the start cell: with gridLeft 20 and cellWidth 90, column 2 gives 20 + 180 +
		// 45 = 245.
		int x1 = crossword.gridLeft + at[0] * crossword.cellWidth + crossword.cellWidth / 2;
		int y1 = crossword.gridTop + at[1] * crossword.cellHeight + crossword.cellHeight / 2;
		// The direction components may be negative, so a word running left or up gets an end point
		// before its start.
		int x2 = x1 + at[2] * length * crossword.cellWidth;
		int y2 = y1 + at[3] * length * crossword.cellHeight;
		if (!forward)
			drag(x2, y2, x1, y1);
		else if (!releasedOutside)
			drag(x1, y1, x2, y2);
		else {
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			touch(MotionEvent.ACTION_MOVE, x2, y2);
			// gridTop / 2 lies between the screen top and the grid, so the finger lifts outside
			// the grid while the last move was over the final glyph.
			touch(MotionEvent.ACTION_UP, x2, crossword.gridTop / 2);
		}
	}

	private CrosswordScreen solve(CrosswordScreen crossword) {
		// Iterates a copy because each found word is removed from wordsLeft during the loop.
		for (String word : new ArrayList<String>(crossword.wordsLeft))
			dragWord(crossword, word, true, false);
		await("the solved panel shows", () -> panel(crossword) == 2);
		return crossword;
	}

	@Test
	public void draggingEachWordFromItsFirstLetterSolvesThePuzzle() {
		CrosswordScreen crossword = play(215); // Mode 4: 8 x 10, 6 words, all 8 directions
		await("the grid is built", () -> crossword.grid != null);
		assertEquals(8, crossword.grid.size());
		assertEquals(10, crossword.grid.get(0).size());
		assertEquals(6, crossword.wordsLeft.size());

		// no word of page 1 reads the same backwards, so a drag from its last letter finds nothing
		String word = crossword.wordsLeft.get(0);
		// A drag from the last glyph to the first must not count the word.
		dragWord(crossword, word, false, false);
		assertEquals(6, crossword.wordsLeft.size());
		dragWord(crossword, word, true, false);
		assertEquals(5, crossword.wordsLeft.size());
		// Only the found word added a stroke; the reverse drag added none.
		assertEquals(1, crossword.strokes.size());
		assertTrue(!crossword.wordsLeft.contains(word));

		// a finger lifted just above the grid still ends the drag over the word
		dragWord(crossword, crossword.wordsLeft.get(0), true, true);
		assertEquals(4, crossword.wordsLeft.size());
		// The drag start is back to 0 after the outside release, so no half-finished drag remains.
		assertEquals(0, crossword.dragStartX);

		solve(crossword);
		// Six words give six strokes, and solving stamps the finish time.
		assertEquals(6, crossword.strokes.size());
		assertNotNull(crossword.finishedAt);
	}

	@Test
	public void solvedPanelReplaysTheSameLevelAndPage() {
		CrosswordScreen solved = solve(play(215));
		tap(300, 790); // Replay
		await("a fresh CrosswordScreen is shown", () -> screen() instanceof CrosswordScreen && screen() != solved);
		CrosswordScreen replay = (CrosswordScreen) screen();
		// Replay keeps the level and page of the solved puzzle, but builds a new grid object.
		assertEquals(4, (int) ReflectionHelpers.getField(replay, "level"));
		assertEquals(1, (int) ReflectionHelpers.getField(replay, "puzzleIndex"));
		assertEquals(6, replay.wordsLeft.size());
		assertNotSame(solved.grid, replay.grid);

		solve(replay);
		tap(585, 790); // Menu
		await("the menu is shown", () -> screen() instanceof MenuScene);
	}

	@Test
	public void menuAndQuitDuringPlay() {
		CrosswordScreen crossword = play(415);
		tap(645, 1210); // Quit
		// Quit opens the confirmation panel; No returns to panel 1 without leaving.
		assertEquals(4, panel(crossword));
		tap(575, 630); // No
		assertEquals(1, panel(crossword));

		tap(645, 1210); // Quit
		tap(295, 630); // Yes
		await("the Activity finishes", () -> game.isFinishing());
	}

	@Test
	public void menuButtonDuringPlayGoesBackToTheMenu() {
		play(415);
		tap(375, 1210); // Menu
		await("the menu is shown", () -> screen() instanceof MenuScene);
	}

	@Test
	public void everyEighthLaunchAsksForARating() {
		// start() raises the count to 8, which triggers the rating panel 5 at once.
		GameSettings.numLaunches = 7;
		CrosswordScreen crossword = play(415);
		assertEquals(5, panel(crossword));

		tap(385, 710); // Rate
		await("the store page opens", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rating request opens the store details view for the game's own package.
		assertEquals("market://details?id=com.jaltanix.TamilCrossword", intent.getDataString());

		tap(385, 790); // Later
		assertEquals(1, panel(crossword));
	}
}
