/*
 * Runs CrosswordGrid against the real word-list assets under Robolectric. The first test builds
 * every level at every page five times and checks the grid shape and that every cell is a sheet
 * glyph. It also checks that the right number of distinct page words was placed, and how each word
 * runs through the grid. The second test checks that two setups with equal arguments give
 * different grids.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CrosswordGrid's rules: size, budget, words from the page in straight lines, glyphs of the letter
 * sheet, directions with and without rotation, a fresh layout each time.
 */
@RunWith(RobolectricTestRunner.class)
public class CrosswordGridTest {
	// cols, rows, wordCount of levels 1, 3 and 4 (only level 4 is rotated)
	private static final int[][] LEVELS = { { 9, 11, 9 }, { 10, 12, 11 }, { 8, 10, 6 } };

	/**
	 * Every glyph the grid may hold: vowels, bare consonants, and each consonant with each vowel
	 * sign. This covers both placed word glyphs and randomGlyph's picks.
	 */
	private static Set<String> sheetGlyphs() {
		Set<String> glyphs = new HashSet<String>(Arrays.asList(CrosswordScreen.vowelLetters));
		for (String consonant : CrosswordScreen.consonantLetters) {
			glyphs.add(consonant);
			for (String sign : CrosswordScreen.vowelSigns)
				glyphs.add(consonant + sign);
		}
		return glyphs;
	}

	/**
	 * Lines as read, without the trimming and blank-line skipping that CrosswordGrid.readWords
	 * does.
	 */
	private static List<String> page(int index) throws Exception {
		List<String> words = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("words" + index + ".txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null)
				words.add(line);
		}
		return words;
	}

	@Test
	public void everyLevelAndPagePlacesItsBudgetOfPageWordsInStraightLines() throws Exception {
		Set<String> sheet = sheetGlyphs();
		Set<String> directions = new HashSet<String>();
		for (int round = 0; round < 5; round++) {
			for (int[] level : LEVELS) {
				// Only level 4 has 8 columns, so the column count picks out the rotated level.
				boolean rotated = level[0] == 8;
				for (int index = 1; index <= 7; index++) {
					CrosswordGrid crosswordGrid = new CrosswordGrid(RuntimeEnvironment.getApplication());
					crosswordGrid.setup(level[0], level[1], level[2], index, rotated);
					List<ArrayList<String>> grid = crosswordGrid.getGrid();
					assertEquals(level[0], grid.size());
					for (ArrayList<String> column : grid) {
						assertEquals(level[1], column.size());
						assertTrue(column.toString(), sheet.containsAll(column));
					}

					List<String> words = crosswordGrid.getWords();
					assertEquals(level[2], words.size());
					assertEquals(level[2], new HashSet<String>(words).size());
					assertTrue(page(index).containsAll(words));
					for (String word : words) {
						// at[2] and at[3] are the step that PlayTest.find reports for the word;
						// without rotation, neither may be negative.
						int[] at = PlayTest.find(grid, word);
						if (!rotated)
							assertTrue(word, at[2] >= 0 && at[3] >= 0);
						directions.add(at[2] + "," + at[3]);
					}
				}
			}
		}
		// only forward ones without rotation, all eight with it (over 210 rotated words)
		assertEquals(8, directions.size());
	}

	@Test
	public void everySetupIsAFreshLayout() {
		CrosswordGrid crosswordGrid = new CrosswordGrid(RuntimeEnvironment.getApplication());
		crosswordGrid.setup(9, 11, 9, 1, false);
		String first = crosswordGrid.getGrid().toString();
		crosswordGrid.setup(9, 11, 9, 1, false);
		// The grids' text forms are compared; layouts come from an unseeded Random, so a match
		// would only happen by chance.
		assertNotEquals(first, crosswordGrid.getGrid().toString());
	}
}
