package com.telbevia.game.ninjarushpk.util;

public class NinjarushpkUtil {
	/** While true a service config is held as pending; cleared 1 s after a rom hit. */
	public static volatile boolean splashWaiting = true;

	public static boolean romConfigLoaded = false;
}
