package com.telbevia.game.ninjarushpk.controller;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;

import java.util.HashMap;

/** Adapters waiting for NinjarushpkWebView to load the clicked page, by "sendClickSingleton". */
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
