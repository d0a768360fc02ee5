package com.telbevia.game.ninjarushpk.util;

import android.util.Log;

/**
 * The config sources' log: L's, with the error form that carries a Throwable.
 */
public class Logger extends L {

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
