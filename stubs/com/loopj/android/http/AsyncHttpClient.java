package com.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the loopj android-async-http client (com.loopj.android.http.AsyncHttpClient),
 * whose served build can't take MDS_Rank's handlers (see AsyncHttpResponseHandler). Only get():
 * a GET with HttpURLConnection on a background thread; the handler hears of the reply on the main
 * looper.
 */
public class AsyncHttpClient {

	public void get(final String url, final AsyncHttpResponseHandler responseHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				Header[] headers = null;
				byte[] body = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					status = conn.getResponseCode();
					List<Header> list = new ArrayList<Header>();
					for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
						for (String value : field.getValue()) {
							if (field.getKey() != null) {
								list.add(new BasicHeader(field.getKey(), value));
							}
						}
					}
					headers = list.toArray(new Header[0]);
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? new byte[0] : in.readAllBytes();
					conn.disconnect();
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status);
					}
				} catch (IOException e) {
					error = e;
				}
				responseHandler.sendResult(status, headers, body, error);
			}
		}, "AsyncHttpClient").start();
	}
}
