package com.telbevia.game.ninjarushpk.controller;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The counting requests: a GET whose status code is all the caller keeps. It goes through
 * HttpURLConnection, so the JVM's proxy setting (http.proxyHost / http.proxyPort) routes it.
 */
public class NinjarushpkNetWorkHelper {
	private static final int TIMEOUT = 15000;

	public int getStatusCodeByGetType(String url) throws IOException {
		return getStatusCodeByGetType(url, null);
	}

	/**
	 * Sends each entry of headers (may be null) as a request header.
	 */
	public int getStatusCodeByGetType(String url, HashMap headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Object entry : headers.entrySet()) {
					Map.Entry header = (Map.Entry) entry;
					connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
				}
			}
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
