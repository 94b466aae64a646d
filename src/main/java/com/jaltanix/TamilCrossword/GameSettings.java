/*
 * Holds game-wide settings in static fields and saves five of them through EncryptedPrefs with
 * encrypted keys. loadSettings must run first with a non-null context, because it stores the
 * context that saveSettings later uses to open the same preference file.
 */
package com.jaltanix.TamilCrossword;

import android.content.Context;

public class GameSettings
{
	public static Context appContext;
	public static boolean soundEnabled = true;
	public static boolean enabledFlag = true;
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static int tileSize = 40;
	public static int gridSize = 4;
	public static int maxScore = 10000;
	public static int maxLevel = 100;
	public static int startLevel = 1;
	public static float scrollSpeed = 10;
	public static float scale = 1.0f;
	public static float hitRadius = 1e6f;
	public static float snapDistance = 1e6f;
	public static float dragThreshold = 1e6f;
	public static long numLaunches = 0;
	public static int interstitialCounter = 0;
	public static boolean userRecordAvailable = false;
	public static int userId = 0;
	public static boolean socialEnabled = false;
	public static float[] matrix = new float[16];
	
	public static void saveSettings()
	{
		// The file name, secret string and key mode must match those in loadSettings exactly, or
		// the saved entries cannot be found or decrypted.
		EncryptedPrefs encPrefs = new EncryptedPrefs(appContext, "com.jaltanix.TamilCrossword.TAMILCROSSWORDPREF", "SECRET_KEY_PLACEHOLDER", true);
		encPrefs.putBoolean("soundEnabled", soundEnabled);
		encPrefs.putLong("numLaunches", numLaunches);
		encPrefs.putBoolean("userRecordAvailable", userRecordAvailable);
		// The stored key names "userid" and "isSocial" differ from the field names, so
		// saveSettings and loadSettings must use the same strings.
		encPrefs.putInt("userid", userId);
		encPrefs.putBoolean("isSocial", socialEnabled);
	}
	
	public static void loadSettings(Context context)
	{
		// With a null context nothing is read, and appContext keeps its earlier value.
		if (context == null)
			return;
		appContext = context;
		
		EncryptedPrefs encPrefs = new EncryptedPrefs(appContext, "com.jaltanix.TamilCrossword.TAMILCROSSWORDPREF", "SECRET_KEY_PLACEHOLDER", true);
		soundEnabled = encPrefs.getBoolean("soundEnabled", true);
		userRecordAvailable = encPrefs.getBoolean("userRecordAvailable", false);
		// The current value is the default, so when no entry is saved numLaunches keeps what it
		// already held (0 at start).
		numLaunches = encPrefs.getLong("numLaunches", numLaunches);
		userId = encPrefs.getInt("userid", 0);
		socialEnabled = encPrefs.getBoolean("isSocial", socialEnabled);
	}
}
