/*
 * Logs this install in to the game server and keeps the outcome in a process-wide singleton. A
 * login id is made on the first run and stored in preferences, then sent Base64-encoded in a GET
 * request. A successful reply fills MDS_User, stores the session id and server time here, and
 * overwrites the PK record in GameData. Later requests check isLoginSucceed and send getSessionID.
 */
package com.telbevia.game.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solbelor.ninjarush.data.GameData;

import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MDS_Login {

	private static MDS_Login _singleton = null;//单例模式
	private boolean m_loginSucceed = false;
	private String m_sessionID = "";
	private long m_loginTime = 0; //登录时间(服务器时间）

	//单例模式
	public static MDS_Login getInstance() {
		if (_singleton == null) {
			_singleton = new MDS_Login();
		}
		return _singleton;
	}

	public boolean isLoginSucceed() {
		return m_loginSucceed;
	}

	public String getSessionID() {
		return m_sessionID;
	}

	public long getLoginTime() {
		return m_loginTime;
	}

	// Asynchronous; the login id is made on the first run and kept in the app's preferences.
	public void login(Context context) {
		SharedPreferences pref = context.getSharedPreferences("mds", Context.MODE_PRIVATE);
		String loginID = pref.getString("login_id", null);
		if (loginID == null) {
			loginID = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is saved before the request goes out and
			// every later launch sends the same id.
			pref.edit().putString("login_id", loginID).commit();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(MDS_Util.getAbsoluteUrl("cmd=login&data="+MDS_Util.encodeData("{\"login_id\":\""+loginID+"\"}")), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
					JSONObject data = mdsObj.getDataObject();
					if(mdsObj.getResultSucceed() && data != null){
						// setUserInfo throws when a user field is missing, which skips the lines
						// below and leaves the session and login flag as they were.
						MDS_User.getInstance().setUserInfo(data, mdsObj.getServerTime());
						m_sessionID = data.getString("session_id");
						m_loginTime = mdsObj.getServerTime();
						m_loginSucceed = true;
						// the player's PK record as the server holds it; a field that the reply lacks stays as it is
						GameData.m_pkTimes = data.optInt("pk_times", GameData.m_pkTimes);
						GameData.m_pkWinTimes = data.optInt("pk_win_times", GameData.m_pkWinTimes);
						GameData.m_pkLoseTimes = data.optInt("pk_lose_times", GameData.m_pkLoseTimes);
						GameData.m_pkCurrentWinningStreakTimes = data.optInt("pk_winning_streak", GameData.m_pkCurrentWinningStreakTimes);
						GameData.m_pkHighestWinningStreakTimes = data.optInt("pk_highest_winning_streak", GameData.m_pkHighestWinningStreakTimes);
						// extend holds a JSON object as a string; when it is missing it parses as
						// {} and the current experience is kept.
						GameData.m_pkExperience = new JSONObject(data.optString("extend", "{}")).optInt("pk_experience", GameData.m_pkExperience);
					}else{
						System.err.print(mdsObj.getResultDescription());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				System.err.print("login failed, http code: "+statusCode);
			}
		});
	}
}
