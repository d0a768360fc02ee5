/*
 * Formats the event URL from the template with the event type, app id and session id, appends the
 * ad id as sid, and sends a GET; only the status code is logged.
 */
package com.telbevia.game.ninjarushpk.adapter.api;

import static com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper.encode;

import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.util.L;

/** Reports one event of an API ad (type "2": a click) to Event.mh; failures are only logged. */
final class EventReportTask implements Runnable {
	private final APIAdapter adapter;
	private final String type;
	private final String sessionId;
	private final String adId;

	EventReportTask(APIAdapter adapter, String type, String sessionId, String adId) {
		this.adapter = adapter;
		this.type = type;
		this.sessionId = sessionId;
		this.adId = adId;
	}

	@Override
	public final void run() {
		try {
			// Each value is URL-encoded, and null becomes an empty string.
			String url = String.format(APIAdapter.eventUrlTemplate, encode(type),
					encode(adapter.configCenter.getAppid()), encode(sessionId))
					+ "&sid=" + encode(adId);
			// Uses the helper's 15-second timeout and no extra headers.
			int statusCode = new NinjarushpkNetWorkHelper().getStatusCodeByGetType(url);
			L.i("AdsMOGO SDK", "API event url:" + url + " code:" + statusCode);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API event report fail:" + e);
		}
	}
}
