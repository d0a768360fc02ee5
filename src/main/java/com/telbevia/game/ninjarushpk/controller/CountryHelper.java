package com.telbevia.game.ninjarushpk.controller;

import android.content.Context;

import java.util.Locale;

/**
 * The country sent with the ad counts: the device's locale country, e.g. "CN" or "US".
 */
public class CountryHelper {

	public static String getCountryCode(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getCountry();
	}
}
