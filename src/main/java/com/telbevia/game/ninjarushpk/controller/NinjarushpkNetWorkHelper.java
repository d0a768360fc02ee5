/*
 * Opens HTTP connections with the given headers and one timeout for both connect and read. It then
 * returns either the status code, with a 15-second timeout, or the UTF-8 body of a 200 reply. Each
 * connection is disconnected in finally. encode URL-encodes a parameter, and null becomes an empty
 * string.
 */
package com.telbevia.game.ninjarushpk.controller;

import com.telbevia.game.ninjarushpk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The ad SDK's GET requests; HttpURLConnection, so the http.proxyHost setting routes them. */
public class NinjarushpkNetWorkHelper {
	private static final int TIMEOUT = 15000;

	public int getStatusCodeByGetType(String url) throws IOException {
		return getStatusCodeByGetType(url, null);
	}

	public int getStatusCodeByGetType(String url, HashMap headers) throws IOException {
		HttpURLConnection connection = open(url, headers, TIMEOUT);
		try {
			// getResponseCode sends the request; the body is never read.
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	/** The UTF-8 body of a 200 reply, else null. */
	public static String getBody(String url, Map headers, int timeout) throws IOException {
		HttpURLConnection connection = open(url, headers, timeout);
		try {
			int code = connection.getResponseCode();
			// Any code other than 200, such as 204 or 404, is logged and returns null.
			if (code != HttpURLConnection.HTTP_OK) {
				L.w("AdsMOGO SDK", url + " answered " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until end of stream, so the whole body is buffered in
			// memory.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decodes as UTF-8 whatever charset the reply declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url, Map headers, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		// Keys and values pass through String.valueOf, so non-string entries are accepted and a
		// null value is sent as "null".
		if (headers != null) {
			for (Object entry : headers.entrySet()) {
				Map.Entry header = (Map.Entry) entry;
				connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
		}
		return connection;
	}

	public static String encode(String value) {
		try {
			// URLEncoder turns spaces into '+' and escapes reserved characters, so "a b&c" becomes
			// "a+b%26c".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
