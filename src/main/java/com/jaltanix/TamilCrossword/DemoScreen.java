/*
 * Plays a looping demonstration of strokes read from the demo.txt asset, after an eight-second
 * intro image. The constructor loads every line and primes the first stroke, and a main-thread
 * timer later switches state from intro to play. During play, update calls advanceStroke once
 * every ten frames to load, extend or commit a stroke. paint draws the finished strokes, the
 * stroke in progress and a pointer at its moving end. A touch up reported first in a frame returns
 * to the menu.
 */
package com.jaltanix.TamilCrossword;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jaltanix.framework.Game;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Screen;
import com.jaltanix.framework.Input.TouchEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DemoScreen extends Screen {

	public static int STATE_INTRO =  1;
	public static int STATE_PLAY =  STATE_INTRO + 1;

	protected boolean enabled = true;
	protected int timeoutMs = 2 * 1000;

	/**
	 * Raw stroke lines in file order; lineIndex points at the next one to load.
	 */
	ArrayList<String> lines = new ArrayList<String>();
	ArrayList<SpriteRegion> strokes = new ArrayList<SpriteRegion>();

	int strokeColors[] = {0x7F75FF6A, 0x7F98E8C3, 0x7FFBB03B, 0x7FCEB8C7, 0x7FBAC458,
			              0x7FF92D2E, 0x7F607D8B, 0x7F5D4037, 0x7FFFA000, 0x7FAB47BC} ;	
		
	private int lineIndex = 0;
	/**
	 * -1 means no stroke is in progress and the next advanceStroke loads a line; otherwise it
	 * counts the frames drawn of the current stroke, from 1 to framesPerStroke.
	 */
	private int frameInStroke = -1;
	
	/**
	 * Start and live end of the current stroke in screen pixels; startX and startY stay 0 until a
	 * line is loaded, and paint skips the live line until then.
	 */
	private int startX = 0, startY = 0, endX = 0, endY = 0;
	private int stepX = 0, stepY = 0;
	/**
	 * Counts update calls in play; a stroke advances on every tenth.
	 */
	private int tick = 0;
	private int framesPerStroke ;
	
    private int state = STATE_INTRO;
    
    boolean finished = false;

	public DemoScreen(Game game) {
		super(game);
		
        BufferedReader reader = null;

	    try {
	        
	        InputStream stream = ((Activity) game).getAssets().open("demo.txt");
	    	
	    	reader = new BufferedReader(new InputStreamReader(stream));

	        // each line describes one stroke: "x1,y1-x2,y2-frames"
	        String currentLine;
	        while ((currentLine = reader.readLine()) != null) {
	        	lines.add(currentLine);
	        }
	        
	        advanceStroke();
	        
	    } catch (IOException e) {
	       // the demo stays empty when the asset cannot be read
	    } finally {
	        if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
	    }

		// The state is switched on the main thread 8000 ms after construction; until then paint
		// shows the intro image.
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				state = STATE_PLAY;
			}}, 8000);

	}
	    
	/**
	 * Each call moves the stroke one step: load a line, extend the end by one step, or commit the
	 * finished stroke. A stroke of n frames takes n calls to draw plus one to commit, and after
	 * the last line is committed lineIndex and strokes reset so the demo loops.
	 */
	private void advanceStroke() {

		if (lineIndex < lines.size() && frameInStroke == -1) {
			String line = lines.get(lineIndex++);

			String[] parts = line.split("-");

			String[] tokens = parts[0].split(","); // x,y		
			String[] tokens2 = parts[1].split(","); // x,y
			startX = Integer.parseInt(tokens[0]);
			startY = Integer.parseInt(tokens[1]);

			endX = Integer.parseInt(tokens2[0]);
			endY = Integer.parseInt(tokens2[1]);

			framesPerStroke = Integer.parseInt(parts[2]);

			// From (100,200) to (400,200) over 6 frames the step is 50, and the end goes 150, 200,
			// ..., 400.
			stepX = (endX - startX) / framesPerStroke;
			stepY = (endY - startY) / framesPerStroke;

			// The live end starts one step from the start, so the stroke ends at start + frames x
			// step.
			endX = startX + stepX;
			endY = startY + stepY;

			frameInStroke = 1;
		} else if (frameInStroke < framesPerStroke) {
			endX = endX + stepX;
			endY = endY + stepY;

			frameInStroke++;
		} else {
			// Committed strokes use width 60, the same width paint gives the live line.
			SpriteRegion stroke = new SpriteRegion(startX, startY, endX, endY, 60);
			strokes.add(stroke);

			frameInStroke = -1;

			// done with current animation
			if (lineIndex >= lines.size()) {
				lineIndex = 0;
				strokes = new ArrayList<SpriteRegion>();
			}
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {

		List<TouchEvent> events = game.getInput().getTouchEvents();

		if (state == STATE_PLAY) {
			// tick 0 advances at once; tick then counts 1 to 9 before the next advance at 10.
			if (tick % 10 == 0) {
				advanceStroke();

				tick = 0;
			}
			tick++;
		}

		// a touch up as the first event leaves the demo
		if (events.size() > 0 && events.get(0).type == 1) {
			Handler myHandler = new Handler(Looper.getMainLooper());
			myHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					game.setScreen(new MenuScene(game));		
				}}, 500);
		}
	}

	@Override
	public void paint(float deltaTime) {

		Graphics g = game.getGraphics();
		g.drawImage(Assets.demoBackground,  0, 0);

		if (state == STATE_PLAY) {
			for (int s = 0; s < strokes.size(); s++) {

				SpriteRegion stroke = strokes.get(s);

				stroke.draw(g, strokeColors[s % strokeColors.length]);
			}

            // current stroke
			if (startX > 0 && startY > 0) {
				g.drawLine(startX, startY, endX, endY,  strokeColors[strokes.size() % strokeColors.length], 60);
			}

			// The pointer image's top-left corner sits at the live end of the stroke.
			g.drawScaledImage(Assets.demoPointer, this.endX, this.endY, 100, 130);	
		} else {
			g.drawScaledImage(Assets.demoIntro, 50, 410, 680, 270);
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
