/*
 * Checks how the promo is fetched from local HTTP servers made by GameTest and how its loading
 * fails. PromoLoader reads a list, picks a package and its image, and the menu shows a PromoScene
 * on the third Start. PromoDownloader reports progress values, a decoded Bitmap or a DownloadError
 * to its listener, and these tests record those reports in order. The loader's host comes from the
 * "promo.host" system property.
 */
package com.jaltanix.TamilCrossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.jaltanix.TamilCrossword.PromoDownloader.DownloadError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The promo from the stand-in server, and the ways its loading fails.
 */
public class PromoTest extends GameTest {

	@Test
	public void thirdStartShowsPromoOfFirstUninstalledPackage() {
		start();
		PromoLoader promo = ReflectionHelpers.getField(game, "promo");
		await("the promo is ready", promo::isReady);
		assertEquals(PROMO_PACKAGE, promo.getPromoPackage());
		assertEquals(600, promo.getPromoImage().getWidth());

		// Two plain starts, each followed by Menu, so that the next Start is the third.
		for (int start = 1; start <= 2; start++) {
			tap(530, 1200); // Start
			await("a CrosswordScreen is shown", () -> screen() instanceof CrosswordScreen);
			tap(375, 1210); // Menu
			await("the menu is shown", () -> screen() instanceof MenuScene);
		}
		tap(530, 1200); // the 3rd Start
		await("the promo is shown", () -> screen() instanceof PromoScene);

		// Tapping the promo image both opens its store page and moves on to a crossword.
		tap(400, 600); // the promo image
		await("a CrosswordScreen follows", () -> screen() instanceof CrosswordScreen);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + PROMO_PACKAGE, intent.getDataString());
	}

	private static List<Object> download(String url) {
		// Every callback is appended in call order. The tests read the list right after download
		// returns, so they rely on the callbacks having run by then.
		List<Object> reports = new ArrayList<Object>();
		new PromoDownloader(new PromoDownloader.DownloadListener() {
			public void onProgress(int value) {
				reports.add(value);
			}

			public void onLoaded(Bitmap bitmap) {
				reports.add(bitmap);
			}

			public void onError(DownloadError error) {
				reports.add(error);
			}
		}).download(url, false);
		return reports;
	}

	@Test
	public void downloaderReportsProgressImageOrFailure() throws Exception {
		List<Object> loaded = download(host(promoServer) + "images/promo.png");
		// The last progress report is 100 and is followed by the bitmap, whose height is 900.
		assertEquals(100, loaded.get(loaded.size() - 2));
		assertEquals(900, ((Bitmap) loaded.get(loaded.size() - 1)).getHeight());

		// Only text.png gets a body, which is not an image; other paths get null, which the next
		// line expects to produce HTTP_ERROR.
		HttpServer server = serve(path -> path.equals("text.png") ? "no image".getBytes(StandardCharsets.UTF_8) : null);
		assertEquals(DownloadError.HTTP_ERROR, download(host(server) + "missing.png").get(0));
		// Index 1 because a progress report comes before the decode error.
		assertEquals(DownloadError.DECODE_FAILED, download(host(server) + "text.png").get(1));
		server.stop(0);
		// With the server stopped, the same request cannot connect at all.
		assertEquals(DownloadError.CONNECTION_FAILED, download(host(server) + "text.png").get(0));
	}

	@Test
	public void loaderStaysUnreadyWithoutNetworkOnAShortLineOrAMissingImage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<String> served = new ArrayList<String>();
		// The first line names a package but no image; the second names an image the server never
		// serves.
		for (String list : new String[] { "2,com.example.promogame", "2,com.example.promogame,images/missing.png" }) {
			HttpServer server = serve(path -> {
				served.add(path);
				return path.equals("games/promo.txt") ? list.getBytes(StandardCharsets.UTF_8) : null;
			});
			System.setProperty("promo.host", host(server));
			PromoLoader promo = new PromoLoader(context);
			promo.loadPromo();
			await("the list is fetched", () -> !served.isEmpty());
			// Gives the loader time to act on the list after fetching it, so isReady being false
			// is checked once that has happened.
			sleep(300);
			assertFalse(list, promo.isReady());
			served.clear();
			server.stop(0);
		}

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(new PromoLoader(context).isNetworkAvailable());
		// Removing every network and the active network info makes the availability check false.
		shadowOf(connectivity).clearAllNetworks();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(new PromoLoader(context).isNetworkAvailable());
	}
}
