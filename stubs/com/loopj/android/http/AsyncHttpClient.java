package com.loopj.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for loopj's android-async-http client (the served build can't take MDS_Rank's handlers): get() only,
 * with HttpURLConnection on a background thread; no reply headers are passed on.
 */
public class AsyncHttpClient {

	public void get(final String url, final AsyncHttpResponseHandler responseHandler) {
		new Thread(() -> {
			int status = 0;
			byte[] body = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				status = conn.getResponseCode();
				if (status / 100 != 2) {
					throw new IOException("HTTP " + status);
				}
				body = conn.getInputStream().readAllBytes();
			} catch (IOException e) {
				error = e;
			}
			responseHandler.sendResult(status, body, error);
		}, "AsyncHttpClient").start();
	}
}
