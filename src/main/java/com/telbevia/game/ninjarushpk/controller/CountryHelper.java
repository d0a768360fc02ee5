/*
 * Country code of the resources' current locale; empty when the locale has none.
 */
package com.telbevia.game.ninjarushpk.controller;

import android.content.Context;

public class CountryHelper {

	public static String getCountryCode(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
