/*
 * Launch Activity. It counts and saves each launch, loads the assets, starts the promo download
 * and shows the menu. It then answers the Game calls that screens make, by swapping screens or
 * opening store pages.
 */
package com.jaltanix.TamilCrossword;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltanix.framework.Screen;
import com.jaltanix.framework.implementation.AndroidGame;

/**
 * The launcher Activity: counts the launch, loads the assets, starts loading the promo and opens
 * the menu.
 */
public class CrosswordGame extends AndroidGame {
	private PromoLoader promo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because AndroidGame builds the graphics and the sound pool that
		// Assets.load uses.
		super.onCreate(savedInstanceState);

		GameSettings.loadSettings(this);
		GameSettings.numLaunches = GameSettings.numLaunches + 1;
		GameSettings.saveSettings();

		Assets.load(this);

		promo = new PromoLoader(this);
		promo.loadPromo();

		// Set last, because AndroidGame.onResume resumes the current screen and needs one to
		// exist.
		setScreen(new MenuScene(this));
	}

	@Override
	public void setScreenWithInterstitial(Screen screen) {
		setScreen(promo.isReady() ? new PromoScene(this, promo) : screen);
	}

	@Override
	public void openPackage(String packageName, Screen next) {
		openStorePage(packageName);
		setScreen(next);
	}

	@Override
	public void rateApp() {
		openStorePage(getPackageName());
	}

	@Override
	public void showTutorial() {
		setScreen(new DemoScreen(this));
	}

	@Override
	public void exit() {
		finish();
	}

	private void openStorePage(String packageName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
