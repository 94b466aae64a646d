/*
 * resume starts a new thread that runs the loop until pause clears running and joins the thread,
 * so resume and pause must alternate. Each pass updates and paints the current screen and
 * stretches the frame buffer over the whole surface. It then sleeps for the rest of the frame.
 */
package com.jaltanix.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaltanix.framework.Screen;

/**
 * Runs the game loop on its own thread: update and paint the current screen, then copy the frame
 * buffer to the surface when one can be locked. Frames are at least FRAME_MS apart.
 */
public class RenderView extends SurfaceView implements Runnable {
	private static final long FRAME_MS = 16;

	private final AndroidGame game;
	private final Bitmap frameBuffer;
	private final SurfaceHolder holder;
	private final Rect dstRect = new Rect();
	private Thread renderThread = null;
	private volatile boolean running = false;

	public RenderView(AndroidGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = getHolder();
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			// Seconds since the previous pass began, sleep included; the first pass gets nearly
			// zero.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			Screen screen = game.getCurrentScreen();
			screen.update(deltaTime);
			screen.paint(deltaTime);

			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(frameBuffer, null, dstRect, null);
				holder.unlockCanvasAndPost(canvas);
			}

			// Counts the time from startTime, which was reset at the top of this pass. Example: 10
			// ms of work sleeps 6 ms, and a pass over 16 ms does not sleep.
			long restMs = FRAME_MS - (System.nanoTime() - startTime) / 1000000;
			if (restMs > 0) {
				try {
					Thread.sleep(restMs);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void pause() {
		running = false;
		// Interrupts are ignored, so pause never returns before the loop thread has ended.
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException e) {
			}
		}
	}
}
