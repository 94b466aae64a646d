/*
 * Sets up one 800 by 1280 bitmap that AndroidGraphics draws into and RenderView copies to the
 * display, plus the touch input and a SoundPool. It then drives the current screen through the
 * Activity lifecycle. A subclass must call super.onCreate before it uses graphics or sounds, and
 * must set a screen before onResume runs. The screen field is volatile because the render thread
 * reads it every frame.
 */
package com.jaltanix.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jaltanix.framework.Game;
import com.jaltanix.framework.Graphics;
import com.jaltanix.framework.Input;
import com.jaltanix.framework.Screen;
import com.jaltanix.framework.Sound;

import java.io.IOException;

/**
 * The generic half of a Game: a fullscreen Activity whose render view updates and paints the
 * current screen into an 800 x 1280 frame buffer while the Activity is resumed.
 */
public abstract class AndroidGame extends Activity implements Game {
	public static final int FRAME_WIDTH = 800;
	public static final int FRAME_HEIGHT = 1280;

	private RenderView renderView;
	private Graphics graphics;
	private Input input;
	private SoundPool soundPool;
	private volatile Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
		renderView = new RenderView(this, frameBuffer);
		graphics = new AndroidGraphics(frameBuffer);
		input = new AndroidInput(renderView);
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		setContentView(renderView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen resumes before the render thread starts, so the first update sees a resumed
		// screen.
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The render thread is joined first, so no update or paint runs while the screen pauses or
		// is disposed.
		renderView.pause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	public Sound newSound(String fileName) {
		try (AssetFileDescriptor descriptor = getAssets().openFd(fileName)) {
			return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}

	@Override
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.pause();
			this.screen.dispose();
		}
		// The new screen is resumed before it is published, so the game loop never updates a
		// screen that has not been resumed.
		screen.resume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}
}
