/*
 * Builds game-server request URLs with their encoded data parameter, and downloads images with an
 * optional file cache. getAbsoluteUrl and encodeData together form each command, as in
 * base?cmd=login&data=..., where data is JSON turned into Base64 and then URL-encoded.
 */
package com.telbevia.game.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.apache.http.Header;

public class MDS_Util {

	// The server's address is a setting: System property "mds.server".
	public static String getAbsoluteUrl(String relativeUrl) {
		// The relative part goes after a '?', so it must be a query string that has no '?' of its
		// own.
		return System.getProperty("mds.server", "http://localhost/mds") + "?" + relativeUrl;
	}

	// A command's data parameter: the JSON in Base64, URL-encoded.
	static String encodeData(String json) {
		try {
			// URL-encoding is needed because Base64 output can contain '+', '/' and '=', which
			// have meaning in a query; getBytes uses the platform's default charset.
			return URLEncoder.encode(MDS_Base64Util.encode(json.getBytes()),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static interface DownloadImageListener {
		public void onImageDownloadFinished(byte[] data);
		public void onImageDownloadFailed();
	}

	// useCache: the bytes are kept in the app's cache folder for later calls with the url.
	public static void downloadImage(Context context, String url, final boolean useCache, final DownloadImageListener listener) {
		// The file name comes from the URL's hash code in hex, so two URLs with equal hash codes
		// share one cache file.
		final File cacheFile = new File(context.getCacheDir(), "mds_" + Integer.toHexString(url.hashCode()));
		if (useCache && cacheFile.exists()) {
			try {
				listener.onImageDownloadFinished(Files.readAllBytes(cacheFile.toPath()));
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (useCache) {
					try {
						Files.write(cacheFile.toPath(), response);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				listener.onImageDownloadFinished(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				listener.onImageDownloadFailed();
			}
		});
	}
}
