package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Stand-in for loopj's AsyncHttpResponseHandler. The served library's onSuccess declares no
 * JSONException, which MDS_Rank's overrides throw, so this one does. A 2xx reply goes to
 * onSuccess, anything else (another status, no connection) to onFailure; both run on the main
 * looper. A JSONException out of onSuccess is logged.
 */
public abstract class AsyncHttpResponseHandler {
	private static final String TAG = "AsyncHttpResponseHandler";
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody) throws JSONException;

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					onFailure(statusCode, headers, body, error);
					return;
				}
				try {
					onSuccess(statusCode, headers, body);
				} catch (JSONException e) {
					Log.e(TAG, "reply not handled", e);
				}
			}
		});
	}
}
