package com.telbevia.game.ninjarushpk.controller;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;

import java.util.HashMap;

/**
 * Adapters waiting for their in-app browser (NinjarushpkWebView) to load the clicked page, keyed
 * by the "sendClickSingleton" text the browser is started with.
 */
public class ActionCache {
	private static HashMap<String, NinjarushpkAdapter> adapterMap;

	public static synchronized void init() {
		if (adapterMap == null) {
			adapterMap = new HashMap<String, NinjarushpkAdapter>();
		}
	}

	public static synchronized HashMap<String, NinjarushpkAdapter> getAdapterMap() {
		return adapterMap;
	}
}
