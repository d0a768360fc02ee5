/*
 * Wraps a game-server reply and reads its fields with opt getters, so a missing field gives 0, an
 * empty string or null instead of an exception.
 */
package com.telbevia.game.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The game server's reply: {"result":1,"description":"...","server_time":<seconds>,"data":<array or object>}.
public class MDS_JSONObject extends JSONObject {

	public MDS_JSONObject(String json) throws JSONException {
		super(json);
	}

	public boolean getResultSucceed() {
		// Any value other than exactly 1 counts as failure, including a missing result, which
		// reads as 0.
		return optInt("result") == 1;
	}

	public String getResultDescription() {
		return optString("description");
	}

	public long getServerTime() {
		return optLong("server_time");
	}

	public JSONArray getDataArray() {
		return optJSONArray("data");
	}

	public JSONObject getDataObject() {
		return optJSONObject("data");
	}
}
