/*
 * Converts density-independent sizes to pixels, using the density of the activity's default
 * display.
 */
package com.telbevia.game.ninjarushpk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class NinjarushpkScreenCalc {

	public static double getDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	public static int convertToScreenPixels(int dip, double density) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 33 dip at
		// density 1.5 is 49.5, plus 0.5 gives 50, where a plain cast would give 49.
		return (int) (dip * density + 0.5);
	}
}
