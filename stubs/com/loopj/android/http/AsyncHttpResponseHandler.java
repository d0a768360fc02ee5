package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Stand-in for loopj's AsyncHttpResponseHandler; its onSuccess may throw MDS_Rank's JSONException (logged).
 * A 2xx reply goes to onSuccess, anything else to onFailure, both on the main looper.
 */
public abstract class AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody) throws JSONException;

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	void sendResult(int statusCode, byte[] body, Throwable error) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (error != null) {
				onFailure(statusCode, null, body, error);
				return;
			}
			try {
				onSuccess(statusCode, null, body);
			} catch (JSONException e) {
				Log.e("AsyncHttpResponseHandler", "reply not handled", e);
			}
		});
	}
}
