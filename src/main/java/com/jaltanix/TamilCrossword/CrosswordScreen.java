/*
 * Runs one round of a Tamil letter word search. The player drags across grid cells, and a drag
 * whose cells spell a remaining word is kept as a coloured stroke while that word leaves the tile
 * list below the grid. update reads touch events and branches on the screen field between play,
 * solved, quit confirmation and rating request, each with its own button panel held in panels.
 * paint draws the level background, grid, word tiles, strokes and the current overlay. Letters are
 * handled as glyphs, a base letter plus an optional following vowel sign, and glyphPoint maps each
 * glyph to a 96 by 53 cell of the letter sheet.
 */
package com.jaltanix.TamilCrossword;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltanix.framework.Game;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Screen;
import com.jaltanix.framework.Input.TouchEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class CrosswordScreen extends Screen {

	protected boolean enabled = true;
	protected int timeoutMs = 2 * 1000;

	long elapsedMs;

	private int screen = 1; // 1 - playing, 2 - solved, 4 - quit confirmation, 5 - rating request
	private int level = 1;
	/**
	 * Passed to CrosswordGrid.setup to choose the puzzle; restartGame copies it and level into the
	 * new screen.
	 */
	private int puzzleIndex = 1;
	/**
	 * Number of words requested from CrosswordGrid; setLevel overrides this default for levels 1,
	 * 3 and 4.
	 */
	private int wordCount = 8;
	private boolean rotated = false;

	private double spare = 0;

	private float strokeWidth = 60;

	/**
	 * Pixel origin of the grid; the constructor and setLevel replace these initial values before
	 * anything is drawn.
	 */
	int gridLeft = 55;
	int gridTop = 135;
	int gridWidth = 0;
	int gridHeight = 0;

	/**
	 * cols is the first index of grid and rows the second, as drawGrid and wordAt read
	 * grid.get(column).get(row).
	 */
	int cols = 0;
	int rows = 0;
	int cellWidth = 20;
	int cellHeight = 20;

	/**
	 * Top y of the first row of word tiles; the play buttons sit 205 pixels below it, at y 1180.
	 */
	int tileTop = 975;

	/**
	 * Centre of the cell where the current drag began; 0 means no drag is in progress, which paint
	 * and the touch-up test in update rely on.
	 */
	int dragStartX = 0;
	int dragStartY = 0;

	/**
	 * Live end of the drag, snapped to a 45 degree direction while dragging and to a cell centre
	 * on touch up.
	 */
	int dragEndX = 0;
	int dragEndY = 0;
	
	boolean touched = false;

	boolean pressed = false;

	/**
	 * Single-character letters; the position in this array fixes the glyph's column in row 0 of
	 * the letter sheet.
	 */
	static String[] vowelLetters = new String[] { "ஃ", "அ", "ஆ", "இ", "ஈ", "உ", "ஊ",
			"எ", "ஏ", "ஐ", "ஒ", "ஓ", "ஔ" };

	/**
	 * Consonant k is drawn from sheet row k+1.
	 */
	static String[] consonantLetters = new String[] { "க", "ச", "ட", "த", "ப", "ற", "ங",
			"ஞ", "ண", "ந", "ம", "ன", "ய", "ர", "ல", "வ", "ழ", "ள", "ஜ", "ஸ", "ஷ", "ஹ" };

	/**
	 * Combining signs; a letter followed by one of these forms one glyph. Index 0 maps to sheet
	 * column 0 and index i above 0 to column i+1, because column 1 holds the bare consonant.
	 */
	static String[] vowelSigns = new String[] { "்", "ா", "ி", "ீ", "ு", "ூ", "ெ", "ே", "ை",
			"ொ", "ோ", "ௌ" };

	/**
	 * Null until setPuzzle runs, either directly or lazily from drawGrid.
	 */
	ArrayList<ArrayList<String>> grid;
	/**
	 * Words still to find; an empty list ends the round.
	 */
	List<String> wordsLeft;

	ArrayList<MenuButton> buttons = null;
	/**
	 * Button sets keyed by state name; update and paint look up the one for the current screen
	 * value.
	 */
	Hashtable<String, ArrayList<MenuButton>> panels = new Hashtable<String, ArrayList<MenuButton>>();

    int pendingIndex = 0;
	
	/**
	 * ARGB colours with alpha 0x7F, so strokes are about half transparent; stroke i uses colour i
	 * modulo 10.
	 */
	int strokeColors[] = { 0x7F75FF6A, 0x7F98E8C3, 0x7FFBB03B, 0x7FCEB8C7,
			0x7FBAC458, 0x7FF92D2E, 0x7F607D8B, 0x7F5D4037, 0x7FFFA000,
			0x7FAB47BC };

	/**
	 * One stroke per found word, from the drag start to the snapped drag end.
	 */
	ArrayList<SpriteRegion> strokes;

	/**
	 * Set at construction; both the running timer and the solve time are measured from here.
	 */
	Date startedAt;
	Date finishedAt;

	/**
	 * Builds the button panels but no puzzle; the grid comes from a later setLevel and setPuzzle
	 * call or lazily from the first drawGrid.
	 */
	public CrosswordScreen(Game game) {
		super(game);

		buttons = new ArrayList<MenuButton>();

		this.gridLeft = 15;
		this.gridTop = 20;
		this.cellWidth = 75;
		this.cellHeight = 75;

		this.cols = 8;
		this.rows = 8;

		this.gridWidth = this.rows * this.cellWidth;
		this.gridHeight = this.cols * this.cellHeight;

		this.dragStartX = 0;
		this.dragStartY = 0;

		this.dragEndX = 0;
		this.dragEndY = 0;

		this.strokes = new ArrayList<SpriteRegion>();

		this.startedAt = new Date();
		
		// Every eighth launch count (8, 16, ...) opens the rating request instead of play; the
		// count is bumped to 9, 17, ... and saved, so a screen later built with that count does
		// not ask again.
		if (GameSettings.numLaunches % 8 == 0 && GameSettings.numLaunches > 0) {

			screen = 5; // ask for 5 star rating

			GameSettings.numLaunches = GameSettings.numLaunches + 1;
			GameSettings.saveSettings();
		} else
			screen =  1;

		buttons.add(new MenuButton(Assets.menuButton, Assets.menuButtonPressed, 250, tileTop + 205,
				250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						showMenu();					 							
					}
				}));

		buttons.add(new MenuButton(Assets.quitButton, Assets.quitButtonPressed, 520, tileTop + 205, 250, 60,
				new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						screen = 4; // show quit confirmation
					}
				}));

		panels.put("normal", buttons);

		// add success screen

		ArrayList<MenuButton> buttonsSuccess = new ArrayList<MenuButton>();

		// A panel image with a null listener; isHit is false for it, so it only draws and never
		// takes touches.
		buttonsSuccess.add(new MenuButton(Assets.successPanel, null, 60, 290, 680, 560,
				null));

		// add menu and replay buttons

		buttonsSuccess.add(new MenuButton(Assets.menuButton, Assets.menuButtonPressed, 460,
				290 + 470, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						showMenu();
					}
				}));

		buttonsSuccess.add(new MenuButton(Assets.replayButton, Assets.replayButtonPressed,
				180, 290 + 470, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						restartGame();
					}
				}));

		panels.put("success", buttonsSuccess);

		// add failure screen

		ArrayList<MenuButton> buttonsFailure = new ArrayList<MenuButton>();

		buttonsFailure.add(new MenuButton(Assets.failurePanel, null, 60, 290, 680,
				560, null));

		// add menu and replay buttons

		buttonsFailure.add(new MenuButton(Assets.menuButton, Assets.menuButtonPressed, 460,
				290 + 470, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						showMenu();
					}
				}));

		buttonsFailure.add(new MenuButton(Assets.replayButton, Assets.replayButtonPressed,
				180, 290 + 470, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						restartGame();
					}
				}));

		panels.put("failure", buttonsFailure);

		// add quit confirmation screen

		ArrayList<MenuButton> buttonsQuit = new ArrayList<MenuButton>();

		buttonsQuit.add(new MenuButton(Assets.quitPanel, null, 40, 410, 680,
				270, null));

		// add quit button

		buttonsQuit.add(new MenuButton(Assets.quitYesButton, Assets.quitYesButtonPressed,
				170, 600, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						quitGame();
					}
				}));

		buttonsQuit.add(new MenuButton(Assets.quitNoButton, Assets.quitNoButtonPressed,
				450, 600, 250, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						screen = 1;
					}
				}));

		panels.put("quitconfirm", buttonsQuit);

		
		// add 5 star screen

		ArrayList<MenuButton> buttons5Star = new ArrayList<MenuButton>();

		buttons5Star.add(new MenuButton(Assets.ratePanel, null, 60, 320+110, 680,
				400, null));

		// add learn button

		buttons5Star.add(new MenuButton(Assets.learnButton, Assets.learnButtonPressed, 240,
				610, 290, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						openTutorial();
					}
				}));

		// add rate button

		buttons5Star.add(new MenuButton(Assets.rateButton, Assets.rateButtonPressed, 240,
				610+70, 290, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						rateApp();
					}
				}));

		// add later button

		buttons5Star.add(new MenuButton(Assets.laterButton, Assets.laterButtonPressed, 240,
				610+150, 290, 60, new ClickListener() {

					@Override
					public void onClick(TouchEvent touch) {

						screen = 1;
					}
				}));

        panels.put("ask5star", buttons5Star);
		
	}

	/**
	 * Turns two pixel points into cells and reads the letters from the first cell towards the
	 * second, one cell per step along each moving axis.
	 */
	private String wordAt(int x1, int y1, int x2, int y2) {

		String word = "";

		// Integer division gives the cell. Drag points sit at gridLeft + c*(cellWidth+1) +
		// cellWidth/2, which for column 3 of 85-pixel cells is gridLeft + 300, and 300/85 gives
		// back 3.
		int c1 = (int) Math.floor((x1 - this.gridLeft) / this.cellWidth);
		int r1 = (int) Math.floor((y1 - this.gridTop) / this.cellHeight);

		int c2 = (int) Math.floor((x2 - this.gridLeft) / this.cellWidth);
		int r2 = (int) Math.floor((y2 - this.gridTop) / this.cellHeight);

		// dc and dr are step signs of -1, 0 or 1; when both points fall in the same cell both are
		// 0, the loop never runs and the word is empty.
		int dc = (c2 != c1) ? (c2 - c1) / (Math.abs(c2 - c1)) : 0;
		int dr = (r2 != r1) ? (r2 - r1) / (Math.abs(r2 - r1)) : 0;

		// The walk continues while any moving axis has not passed its end cell; from column 2 to
		// column 5 on one row it reads columns 2, 3, 4 and 5.
		while (dc > 0 && c1 <= c2 || dr > 0 && r1 <= r2 || dc < 0 && c2 <= c1
				|| dr < 0 && r2 <= r1)
			try {
				word += grid.get(c1).get(r1);

				c1 = c1 + dc;
				r1 = r1 + dr;

			} catch (Exception ex) {
				// A cell outside the grid stops the walk, and the letters read so far are
				// returned.
				Log.e("Index issue:", word + "," + c1 + "," + r1);

				break;
			}

		Log.v("TWC", word);

		return word;
	}

	/**
	 * Shows the solve time on the success panel; finishedAt must be set, which happens in the same
	 * step that sets screen 2.
	 */
	private void drawElapsed(Graphics g) {

		// finished time
		elapsedMs = Math.abs(this.finishedAt.getTime() - this.startedAt.getTime());

		// 125000 ms gives 2 minutes and 5 seconds, drawn as 02 and 05.
		int mins = (int) Math.floor(elapsedMs / 1000 / 60.0);
		int secs = (int) ((elapsedMs - 1000 * 60 * mins) / 1000);

		DecimalFormat df = new DecimalFormat("00");

		g.drawString(df.format(mins), 350, 585, Color.WHITE, 55);

		g.drawString(df.format(secs), 465, 585, Color.WHITE, 55);

	}

	/**
	 * Exact string match against wordsLeft, so a word dragged from its last letter reads reversed
	 * and matches only if that reversed string is itself listed; -1 when absent.
	 */
	private int indexOfWord(String word) {

		for (int k = 0; k < this.wordsLeft.size(); k++) {
			if (wordsLeft.get(k).equals(word))
				return k;
		}
		return -1;
	}

	/**
	 * Uses elapsedMs as last set by update rather than reading the clock.
	 */
	private void drawTimer(Graphics g) {

		int mins = (int) Math.floor(elapsedMs / 1000 / 60.0);
		int secs = (int) ((elapsedMs - 1000 * 60 * mins) / 1000);

		DecimalFormat df = new DecimalFormat("00");

		g.drawString(df.format(mins), 20, 1230, 0xFF37474F);

		g.drawString(df.format(secs), 140, 1230, 0xFF37474F);
	}

	/**
	 * Groups characters exactly as drawWordTiles does, so its wrap test measures the tiles really
	 * drawn; a five-character word whose second and fifth characters are vowel signs counts as
	 * three glyphs.
	 */
	private int countGlyphs(String word) {

		int count = 0;

		for (int i = 0; i < word.length(); i++) {
			String glyph = word.substring(i, i + 1);

			if (i + 1 < word.length()) {
				

				String nextGlyph = word.substring(i + 1, i + 2);

				if (isVowelSign(nextGlyph)) {
					glyph = glyph + nextGlyph;
					i = i + 1;
				}
			}
			count ++;
		}
		
		return count;
	}

	/**
	 * Lays the remaining words out left to right from x 20, wrapping to new rows 70 pixels apart
	 * and stopping past y 1150.
	 */
	private void drawWordTiles(Graphics g) {

		int y0 = tileTop;

		// Ten or more words switch to a tighter gap and smaller tiles so more of them fit.
		int tileGap = (wordsLeft.size() < 10) ? 40 : 30;

		int tileSize = (wordsLeft.size() < 10) ? 96 : 75;

		int tileHeight = (wordsLeft.size() < 10) ? 53 : 45;

		int x0 = 20;

		for (int w = 0; w < wordsLeft.size(); w++) {
			String word = wordsLeft.get(w);

			int ix = 0;

			for (int i = 0; i < word.length(); i++) {
				String glyph = word.substring(i, i + 1);

				if (i + 1 < word.length()) {
					String nextGlyph = word.substring(i + 1, i + 2);

					if (isVowelSign(nextGlyph)) {
						glyph = glyph + nextGlyph;
						i = i + 1;
					}
				}

				// Each glyph's 96 by 53 sheet cell, inset 2 pixels, is scaled to the current tile
				// size.
				Point point = glyphPoint(glyph);

				g.drawScaledRegion(Assets.letterSheet, x0 + ix * tileGap,
						y0, point.x + 2, point.y+2, 96, 53,
						tileSize, tileHeight);

				ix++;
			}

			// The next word starts one and a half gaps after this word's last tile: with gap 40, a
			// four-glyph word from x 20 moves x0 to 20 + 160 + 60 = 240.
			x0 = x0 + ix * tileGap + (tileGap / 2 + tileGap);

			// wrap to the next row when the next word does not fit
			if (w + 1 < wordsLeft.size()) {
				if (x0 + countGlyphs(wordsLeft.get(w + 1)) * tileGap > 770) {
					y0 = y0 + 70;
					x0 = 20;
				}
			}

			// This test comes after the wrap, so a word that would start on a row below 1150 is
			// not drawn.
			if (y0 > 1150) {
				break;
			}

		}
	}

	/**
	 * Returns the top-left of a glyph's cell in the letter sheet. An axis whose table lookup fails
	 * stays 0, so an unmatched single letter returns the first vowel's cell.
	 */
	private Point glyphPoint(String glyph) {

		Point point = new Point();

		if (glyph.length() == 1) { // vowel or consonant
			for (int i = 0; i < vowelLetters.length; i++) { // check if
																	// vowel

				if (glyph.compareTo(vowelLetters[i]) == 0) {
					point.x = i * 96;
					return point;
				}
			}

			for (int k = 0; k < consonantLetters.length; k++) {

				if (glyph.compareTo(consonantLetters[k]) == 0) {
					// A bare consonant sits in column 1 of its row.
					point.x = 96;
					point.y = 53 * (k + 1);
					break;
				}
			}
		} else if (glyph.length() > 1) {

			String consonant = glyph.substring(0, 1);
			String sign = glyph.substring(1, 2);

			for (int k = 0; k < consonantLetters.length; k++) {

				if (consonant.compareTo(consonantLetters[k]) == 0) {
					point.y = 53 * (k + 1);
					break;
				}
			}

			for (int i = 0; i < vowelSigns.length; i++) { // check if
																// vowel sign

				if (sign.compareTo(vowelSigns[i]) == 0) {
					// Consonant 2 with sign 3 gives x 96*4 = 384 and y 53*3 = 159.
					point.x = 96 * ((i > 0) ? i + 1 : i);
					break;
				}
			}

		}

		return point;
	}

	/**
	 * When no puzzle is set it is built here from level and puzzleIndex, so paint works without a
	 * prior setPuzzle call.
	 */
	private void drawGrid(Graphics g) {
		if (grid == null) {
			this.setLevel(level);
			this.setPuzzle(this.puzzleIndex);
		}

		for (int c = 0; c < this.cols; c++) {
			for (int r = 0; r < this.rows; r++) {

				Point point = glyphPoint(grid.get(c).get(r));

				// Cells are drawn unscaled from the sheet, shifted 14 pixels down inside each
				// cell.
				g.drawRegion(Assets.letterSheet, this.gridLeft + c
						* this.cellWidth,
						this.gridTop + 14 + r * this.cellHeight,
						point.x+2, point.y + 2, 96, 53);
			}
		}
	}

	@Override
	public void pause() {
	}

	/**
	 * In play, touches first go to the play buttons and then drive the drag: down fixes the start
	 * cell, drag moves a snapped live end, and up reads the word between start and end. Other
	 * states only feed touches to their panel.
	 */
	@Override
	public void update(float deltaTime) {

		List<TouchEvent> events = game.getInput().getTouchEvents();

		// Recomputed every frame in every state, so the on-screen timer follows the wall clock.
		elapsedMs = Math.abs((new Date().getTime() - this.startedAt.getTime())) ;

		int len = events.size();

		for (int i = 0; i < len; i++) {

			TouchEvent event = events.get(i);

			if (event.type == 1) // touch up
				Log.v("TWC", "up");

			if (screen == 1) {

				// Buttons are checked before the grid bounds test because they sit below the grid,
				// where that test skips the event.
				for (int t = 0; t < buttons.size(); t++) {
					MenuButton btn = buttons.get(t);

					if (btn.isHit(event)) {
						btn.onTouch(event);
						this.touched = true;
						break; // break out of button loop
					}

				}

				// a touch outside the grid is skipped, except the touch up that ends a drag
				boolean endsDrag = event.type == 1 && this.dragStartX > 0;

				if (!endsDrag && (event.x < this.gridLeft || event.y < this.gridTop)) {
					continue;
				}

				if (!endsDrag && event.x >= this.gridLeft + this.cols * this.cellWidth) {
					continue;
				}

				if (!endsDrag && event.y >= this.gridTop + this.rows * this.cellHeight) {
					continue;
				}

				// The start snaps to the centre of the touched cell with the same cellWidth + 1
				// spacing used on touch up, so wordAt divides both points back to their cells.
				if (event.type == 0) { // touch down

					this.dragStartX = (int) (this.gridLeft + Math
							.floor((event.x - this.gridLeft) / this.cellWidth)
							* (this.cellWidth + 1) + this.cellWidth / 2);
					this.dragStartY = (int) (this.gridTop + Math
							.floor((event.y - this.gridTop) / this.cellHeight)
							* (this.cellHeight + 1) + this.cellHeight / 2);

					this.dragEndX = this.dragStartX;
					this.dragEndY = this.dragStartY;

				} else if (event.type == 2) { // dragged

					// atan2 takes the start-minus-finger differences as (x, y); a drag to the
					// right gives -90, which the next step turns into 270.
					double theta = Math.toDegrees(Math.atan2(this.dragStartX
							- event.x, this.dragStartY - event.y));

					if (theta < 0) {
						theta = theta + 360;
					}

					// snap the drag direction to multiples of 45 degrees
					long thetaR = Math.round((270 - theta) / 45.0) * 45;

					double length = Math.sqrt((this.dragStartX - event.x)
							* (this.dragStartX - event.x)
							+ (this.dragStartY - event.y)
							* (this.dragStartY - event.y));

					// The end keeps the finger's distance from the start but lies on the snapped
					// direction: 270 gives (270 - 270)/45 = 0 degrees, pointing right, and a
					// downward drag (atan2 result 180) gives 90 degrees, pointing down in screen
					// coordinates.
					this.dragEndX = (int) (this.dragStartX + length
							* Math.cos(Math.toRadians(thetaR)));
					this.dragEndY = (int) (this.dragStartY + length
							* Math.sin(Math.toRadians(thetaR)));

				} else if (event.type == 1) { // touch up

					// The division is on ints, so round sees a whole number and the end snaps to
					// the centre of the cell it lies in.
					this.dragEndX = (int) (this.gridLeft + Math
							.round((this.dragEndX - this.gridLeft)
									/ this.cellWidth)
							* (this.cellWidth + 1) + this.cellWidth / 2);
					this.dragEndY = (int) (this.gridTop + Math
							.round((this.dragEndY - this.gridTop)
									/ this.cellHeight)
							* (this.cellHeight + 1) + this.cellHeight / 2);

					// check for word
					int index = this
							.indexOfWord(wordAt(this.dragStartX,
									this.dragStartY, this.dragEndX,
									this.dragEndY));

					// A match keeps the stroke and removes the word; removing the last word
					// switches to the solved screen and fixes finishedAt for drawElapsed.
					if (index >= 0) {

						this.strokes.add(new SpriteRegion(this.dragStartX,
								this.dragStartY, this.dragEndX, this.dragEndY,
								this.strokeWidth));

						this.wordsLeft.remove(index); // remove word from puzzle

						if (this.wordsLeft.size() == 0) {
							this.screen = 2; // solved screen

							this.finishedAt = new Date();
						}
					}

					// Zeroing marks that no drag is in progress, whether or not a word matched.
					this.dragStartX = 0;
					this.dragStartY = 0;
					this.dragEndX = 0;
					this.dragEndY = 0;

				}

			} else if (screen == 2) {

				// On the overlay states every path returns, so only the first event of the frame
				// is examined and the rest of the list is dropped.
				ArrayList<MenuButton> buttons = panels.get("success");

				for (int t = 0; t < buttons.size(); t++) {
					MenuButton btn = buttons.get(t);

					if (btn.isHit(event)) {
						btn.onTouch(event);
						this.touched = true;
						return;
					}
				}
				return;

			} else if (screen == 4) {

				ArrayList<MenuButton> buttonsQuit = panels.get("quitconfirm");

				for (int t = 0; t < buttonsQuit.size(); t++) {
					MenuButton btn = buttonsQuit.get(t);

					if (btn.isHit(event)) {
						btn.onTouch(event);
						this.touched = true;
						return;
					}
				}
				return;

			} else if (screen == 5) { // ask for 5 star rating

				ArrayList<MenuButton> buttons5Star = panels.get("ask5star");

				for (int t = 0; t < buttons5Star.size(); t++) {
					MenuButton btn = buttons5Star.get(t);

					if (btn.isHit(event)) {
						btn.onTouch(event);
						this.touched = true;
						return;
					}
				}
				return;

			}

		}
	}

	/**
	 * Sets grid size, cell size, stroke width and word count for levels 1, 3 and 4; any other
	 * level keeps the current values, such as the constructor's 8 by 8 grid of 75-pixel cells, and
	 * level 1 also keeps the current grid origin. Must run before setPuzzle, which reads these
	 * fields.
	 */
	public void setLevel(int level) {
		this.level = level;

		switch (this.level) {
		case 1:

			this.rows = 11;
			this.cols = 9;
			this.cellWidth = 85;
			this.cellHeight = 85;

			this.strokeWidth = 60;
			this.wordCount = 9;
			break;

		case 3:

			this.rows = 12;
			this.cols = 10;

			this.cellWidth = 75;
			this.cellHeight = 75;

			this.gridLeft = 20;
			this.gridTop = 40;

			this.strokeWidth = 60;
			this.wordCount = 11;
			break;

		case 4:

			this.rows = 10;
			this.cols = 8;

			this.gridLeft = 20;
			this.gridTop = 20;

			this.cellWidth = 95;
			this.cellHeight = 95;

			this.strokeWidth = 70;
			this.wordCount = 6;

			// Passed to CrosswordGrid.setup by setPuzzle.
			this.rotated = true;

			break;
		}

	}

	/**
	 * Tells whether a one-character string is a combining sign that joins the preceding letter
	 * into one glyph.
	 */
	public boolean isVowelSign(String glyph) {

		for (int i = 0; i < vowelSigns.length; i++) {

			if (vowelSigns[i].equals(glyph))
				return true;
		}
		return false;
	}

	/**
	 * Draws in layers: level background, play buttons, grid, word tiles, found strokes, the live
	 * drag and then the overlay of the current state. Levels without a case get no background.
	 */
	@Override
	public void paint(float deltaTime) {

		Graphics g = game.getGraphics();

		switch (this.level) {
		case 1:

			g.drawImage(Assets.levelOneBackground, 0, 0);
			break;

		case 3:

			g.drawImage(Assets.levelThreeBackground, 0, 0);
			break;

		case 4:

			g.drawImage(Assets.levelFourBackground, 0, 0);
			break;

		}

		if (screen == 1) {
			for (int t = 0; t < buttons.size(); t++) {
				MenuButton btn = buttons.get(t);
				btn.draw(g);
			}
		}

		drawGrid(g);

		drawWordTiles(g);

		for (int i = 0; i < this.strokes.size(); i++) {
			this.strokes.get(i).draw(g, this.strokeColors[i % this.strokeColors.length]);
		}

		// The live drag uses the colour the next stroke will get, so the line keeps its colour
		// once the word is found.
		if (this.dragStartX > 0 && this.dragStartY > 0) {
			g.drawLine(this.dragStartX, this.dragStartY, this.dragEndX, this.dragEndY,
					this.strokeColors[this.strokes.size() % this.strokeColors.length], strokeWidth);
		}

		if (screen == 1) {
			drawTimer(g);
		} else if (screen == 2) {
			ArrayList<MenuButton> buttons = panels.get("success");

			for (int t = 0; t < buttons.size(); t++) {
				MenuButton btn = buttons.get(t);
				btn.draw(g);
			}

			drawElapsed(g);
		} else if (screen == 4) { // draw quit confirmation

			ArrayList<MenuButton> buttons = panels.get("quitconfirm");

			for (int t = 0; t < buttons.size(); t++) {
				MenuButton btn = buttons.get(t);
				btn.draw(g);
			}
		} else if (screen == 5) { // draw 5 star rating

			ArrayList<MenuButton> buttons = panels.get("ask5star");

			for (int t = 0; t < buttons.size(); t++) {
				MenuButton btn = buttons.get(t);
				btn.draw(g);
			}
		}
	}

	/**
	 * Builds a fresh puzzle from the current cols, rows, wordCount and rotated, so setLevel
	 * must come first. Found words are removed from the returned word list.
	 */
	public void setPuzzle(int index) {
		this.puzzleIndex = index;

		// game must be an Activity; its application context is handed to CrosswordGrid.
		CrosswordGrid crosswordGrid = new CrosswordGrid(
				((Activity) this.game).getApplicationContext());
		crosswordGrid.setup(this.cols, this.rows, this.wordCount, this.puzzleIndex, this.rotated);
		this.grid = crosswordGrid.getGrid();
		this.wordsLeft = crosswordGrid.getWords();
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	
	/**
	 * Like the other navigation helpers below, this posts its action to the main looper, so the
	 * game call runs on the main thread half a second later.
	 */
	protected void rateApp() {
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				game.rateApp();		
			}}, 500);		
	}

	protected void openTutorial() {
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				game.showTutorial();		
			}}, 500);
	}

	protected void quitGame() {
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				game.exit();		
			}}, 500);
	}

	/**
	 * Counts the restart in GameSettings.interstitialCounter, then swaps in a new screen for the
	 * same level and puzzle, calling setLevel before setPuzzle so the grid gets that level's
	 * dimensions.
	 */
	protected void restartGame() {
		GameSettings.interstitialCounter ++;

		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				CrosswordScreen screen = new CrosswordScreen(game);
				screen.setLevel(level);
				screen.setPuzzle(puzzleIndex);
				
				game.setScreen(screen);		
			}}, 500);
	}

	protected void showMenu() {
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				game.setScreen(new MenuScene(game));		
			}}, 500);
	}

}
