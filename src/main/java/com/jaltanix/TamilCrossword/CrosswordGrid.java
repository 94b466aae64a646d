/*
 * Fills a cols by rows grid, indexed [column][row], with words from a page's list and random
 * glyphs in the remaining cells. setup shuffles the list and places the words in turn until
 * wordCount of them fit. A layout that falls short is discarded and rebuilt from an empty grid.
 * Words are split into glyphs first, so that a letter and its following vowel sign share one cell.
 * getGrid and getWords return the lists built by the last setup.
 */
package com.jaltanix.TamilCrossword;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds a word-search puzzle: wordCount words of the page's word list (assets/wordsN.txt) laid
 * in straight lines, and every other cell a random glyph of the letter sheet. A glyph is a letter
 * plus a following vowel sign, as CrosswordScreen reads them.
 */
public class CrosswordGrid {
	// right, down and down-right first; rotated puzzles use all eight
	static final int[][] DIRECTIONS = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { -1, 0 }, { 0, -1 }, { -1, -1 },
			{ 1, -1 }, { -1, 1 } };
	private static final int LAYOUT_TRIES = 20;
	private static final int PLACEMENT_TRIES = 200;

	private final Context context;
	private final Random random = new Random();
	private ArrayList<ArrayList<String>> grid;
	private ArrayList<String> words;

	public CrosswordGrid(Context context) {
		this.context = context;
	}

	public void setup(int cols, int rows, int wordCount, int puzzleIndex, boolean rotated) {
		List<String> wordList = readWords(puzzleIndex);
		int directions = rotated ? DIRECTIONS.length : 3;

		// A layout that could not take wordCount words is tried again from an empty grid.
		int layout = 0;
		do {
			grid = new ArrayList<ArrayList<String>>();
			for (int c = 0; c < cols; c++)
				grid.add(new ArrayList<String>(Collections.nCopies(rows, (String) null)));
			words = new ArrayList<String>();

			Collections.shuffle(wordList, random);
			// A word that cannot be placed is skipped. After LAYOUT_TRIES short layouts, the last
			// one is kept with fewer words.
			for (int w = 0; w < wordList.size() && words.size() < wordCount; w++) {
				if (place(glyphs(wordList.get(w)), cols, rows, directions))
					words.add(wordList.get(w));
			}
		} while (words.size() < wordCount && ++layout < LAYOUT_TRIES);

		// Only cells that no word claimed are filled, and only after the final layout, because
		// place treats null as a free cell.
		for (int c = 0; c < cols; c++)
			for (int r = 0; r < rows; r++)
				if (grid.get(c).get(r) == null)
					grid.get(c).set(r, randomGlyph());
	}

	public ArrayList<ArrayList<String>> getGrid() {
		return grid;
	}

	public ArrayList<String> getWords() {
		return words;
	}

	/**
	 * Tries random starts and directions; a cell can be shared only by the same glyph.
	 */
	private boolean place(List<String> glyphs, int cols, int rows, int directions) {
		for (int t = 0; t < PLACEMENT_TRIES; t++) {
			int[] d = DIRECTIONS[random.nextInt(directions)];
			int c0 = random.nextInt(cols);
			int r0 = random.nextInt(rows);
			// Only the end cell needs a bounds check, since the start is in range and the line is
			// straight. Example: 4 glyphs starting at column 7 and going right in 9 columns end at
			// column 10, so that try is skipped.
			int c1 = c0 + d[0] * (glyphs.size() - 1);
			int r1 = r0 + d[1] * (glyphs.size() - 1);
			if (c1 < 0 || c1 >= cols || r1 < 0 || r1 >= rows)
				continue;

			boolean fits = true;
			// Every cell is checked before any is written, so a failed try leaves the grid
			// unchanged.
			for (int i = 0; i < glyphs.size() && fits; i++) {
				String cell = grid.get(c0 + d[0] * i).get(r0 + d[1] * i);
				fits = cell == null || cell.equals(glyphs.get(i));
			}
			if (!fits)
				continue;

			for (int i = 0; i < glyphs.size(); i++)
				grid.get(c0 + d[0] * i).set(r0 + d[1] * i, glyphs.get(i));
			return true;
		}
		return false;
	}

	/**
	 * A character followed by a vowel sign forms one glyph with it, and anything else stands
	 * alone. With letters A and B and sign S, "ASB" gives [AS, B].
	 */
	static List<String> glyphs(String word) {
		List<String> vowelSigns = Arrays.asList(CrosswordScreen.vowelSigns);
		List<String> glyphs = new ArrayList<String>();
		for (int i = 0; i < word.length(); i++) {
			if (i + 1 < word.length() && vowelSigns.contains(word.substring(i + 1, i + 2))) {
				glyphs.add(word.substring(i, i + 2));
				i++;
			} else {
				glyphs.add(word.substring(i, i + 1));
			}
		}
		return glyphs;
	}

	/**
	 * Any cell of the letter sheet: a vowel, or a consonant with the pulli (column 0), bare (column
	 * 1) or with a vowel sign (columns 2 to 12).
	 */
	private String randomGlyph() {
		int vowels = CrosswordScreen.vowelLetters.length;
		// Each sheet cell is equally likely: the vowels come first, then 13 cells per consonant.
		// With v vowels, n = v + 2 * 13 + 5 gives consonant 2, column 5 and vowel sign 4.
		int n = random.nextInt(vowels + CrosswordScreen.consonantLetters.length * 13);
		if (n < vowels)
			return CrosswordScreen.vowelLetters[n];

		String consonant = CrosswordScreen.consonantLetters[(n - vowels) / 13];
		int column = (n - vowels) % 13;
		if (column == 1)
			return consonant;
		return consonant + CrosswordScreen.vowelSigns[column == 0 ? 0 : column - 1];
	}

	private List<String> readWords(int puzzleIndex) {
		List<String> wordList = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("words" + puzzleIndex + ".txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty())
					wordList.add(line.trim());
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read the word list of page " + puzzleIndex, e);
		}
		return wordList;
	}
}
