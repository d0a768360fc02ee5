package com.telbevia.game.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.http.Header;

public class MDS_Util {

	/**
	 * Builds the request URL for a command query such as "cmd=...&data=...&session_id=...". The
	 * game server's address is a setting: the System property "mds.server" (the stand-in server's
	 * start() points it at itself).
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("mds.server", "http://localhost/mds") + "?" + relativeUrl;
	}

	public static interface DownloadImageListener {
		public void onImageDownloadFinished(byte[] data);
		public void onImageDownloadFailed();
	}

	/**
	 * Downloads the image at url; the listener is called on the main thread. With useCache the
	 * bytes are kept in the app's cache folder and later calls for the same url are answered from
	 * there.
	 */
	public static void downloadImage(Context context, String url, final boolean useCache, final DownloadImageListener listener) {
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
