/*
 * Base for the UI tests. Before each test it resets the static settings, registers an installed
 * package and makes sure the promo server runs. After each test it takes the Activity down through
 * pause, so RenderView's thread is joined. Tests start the game, act through touch, tap and drag
 * in frame-buffer coordinates, and wait with await, because the game loop runs on its own thread
 * while the main looper is driven by hand.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.framework.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starts the launcher Activity under Robolectric with the promo stand-in (stubs/promo) served on
 * 127.0.0.1, and touches its render view as a person would. Graphics are native, so images are
 * decoded and frames painted for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	static final String INSTALLED_PACKAGE = "com.example.installedgame";
	static final String PROMO_PACKAGE = "com.example.promogame";
	/**
	 * Shared by all tests in the JVM and started once by servePromoStub.
	 */
	static HttpServer promoServer;

	protected ActivityController<CrosswordGame> controller;
	protected CrosswordGame game;

	/** Serves on 127.0.0.1 what files gives for a path (without its leading /); null is a 404. */
	static HttpServer serve(Function<String, byte[]> files) throws IOException {
		// Port 0 lets the system pick a free port, which host reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.apply(exchange.getRequestURI().getPath().substring(1));
			// A length of -1 sends no response body, which is used for the 404.
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String host(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static synchronized void servePromoStub() throws IOException {
		if (promoServer == null) {
			Path root = Paths.get("stubs/promo").toAbsolutePath();
			promoServer = serve(path -> {
				Path file = root.resolve(path);
				try {
					return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				} catch (IOException e) {
					return null;
				}
			});
		}
		// Published as the promo.host system property on every call, even when the server was
		// already running.
		System.setProperty("promo.host", host(promoServer));
	}

	@Before
	public void resetProcess() throws IOException {
		servePromoStub();
		// GameSettings lives in static fields, which outlive one test's Activity.
		GameSettings.numLaunches = 0;
		GameSettings.interstitialCounter = 0;
		GameSettings.soundEnabled = true;
		PackageInfo installed = new PackageInfo();
		installed.packageName = INSTALLED_PACKAGE;
		// Registered with the shadow package manager, so lookups of INSTALLED_PACKAGE succeed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
	}

	@After
	public void stop() {
		// A test that never called start has no controller to tear down.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	protected CrosswordGame start() {
		controller = Robolectric.buildActivity(CrosswordGame.class).setup();
		game = controller.get();
		return game;
	}

	protected Screen screen() {
		return game.getCurrentScreen();
	}

	/** Runs the main looper in 50 ms steps, while the game loop runs, until the condition holds. */
	protected void await(String what, BooleanSupplier condition) {
		// At most 200 rounds, which is up to 10 s of looper time and about 4 s of real sleep, so
		// the render thread can run between steps.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(20);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sends a touch at frame-buffer pixels (x, y) to the render view, in its own pixels. */
	protected void touch(int action, int x, int y) {
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// The inverse of AndroidInput's scaling: in a 400 by 640 view, frame point (400, 640) is
		// sent at (200, 320).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800f, y * view.getHeight() / 1280f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// the game loop takes the touch on its next frame, then handles it
		List<?> buffer = ReflectionHelpers.getField(game.getInput(), "buffer");
		// Waits up to about 2 s for the game loop to empty the private buffer, then 50 ms more for
		// the frame that handles the touch.
		for (int i = 0; i < 100 && !buffer.isEmpty(); i++)
			sleep(20);
		sleep(50);
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A tap is a press and a release at one point; drag adds one move to the end point between
		// them.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}
}
