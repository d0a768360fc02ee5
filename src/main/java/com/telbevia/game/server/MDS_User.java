/*
 * Holds the logged-in player's identity in a process-wide singleton, which MDS_Login fills from
 * the login reply. It also sends profile changes to the game server. updateUserInfo needs a
 * successful login first; it builds a JSON object from its non-null arguments, sends it with the
 * session id, and reports the outcome through the optional listener.
 */
package com.telbevia.game.server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MDS_User {

	private static MDS_User _singleton = null;//单例模式

	private int m_userID = 0;
	private String m_loginID = "";
	private String m_userName = "";
	private String m_nickName = "";
	private long m_serverTime = 0; //登录时的服务器时间

	//单例模式
	public static MDS_User getInstance() {
		if (_singleton == null) {
			_singleton = new MDS_User();
		}
		return _singleton;
	}

	public int getUserID() {
		return m_userID;
	}

	public String getLoginID() {
		return m_loginID;
	}

	public String getUserName() {
		return m_userName;
	}

	public String getNickName() {
		return m_nickName;
	}

	public long getServerTime() {
		return m_serverTime;
	}

	/**
	 * Package-private, so only classes in this package can set these fields; a missing or mistyped
	 * field throws JSONException and leaves the later fields unchanged.
	 */
	void setUserInfo(JSONObject data, long serverTime) throws JSONException {
		m_userID     = data.getInt("user_id");
		m_loginID    = data.getString("login_id");
		m_userName   = data.getString("user_name");
		m_nickName   = data.getString("nickname");
		m_serverTime = serverTime;
	}

	// Sends the fields that are not null, quoted as they are (callers escape quotes).
	public void updateUserInfo(String nickName, String avatar, String bestScore, String pkTimes, String pkWinTimes, String pkLoseTimes,
	                           String pkWinningStreak, String pkHighestWinningStreak, String extend, final MDS_UserInfoUpdateListener listener)
	{
		// Without a login there is no session id to send, so failure is reported at once and no
		// request is made.
		if(!MDS_Login.getInstance().isLoginSucceed()){
			if(listener != null){
				listener.onUpdateUserInfoFailed();
			}
			return;
		}
		String[] keys = {"nickname", "avatar", "best_score", "pk_times", "pk_win_times", "pk_lose_times",
		                 "pk_winning_streak", "pk_highest_winning_streak", "extend"};
		String[] values = {nickName, avatar, bestScore, pkTimes, pkWinTimes, pkLoseTimes,
		                   pkWinningStreak, pkHighestWinningStreak, extend};
		String requestParam2 = "";
		for(int i = 0; i < keys.length; i++){
			if(values[i] != null){
				// For example, nickName "ninja" and bestScore "120" with every other argument null
				// give "nickname":"ninja","best_score":"120"; every value is sent as a JSON
				// string.
				requestParam2 += (requestParam2.length() == 0 ? "" : ",") + "\"" + keys[i] + "\":\"" + values[i] + "\"";
			}
		}

		String url = MDS_Util.getAbsoluteUrl("cmd=user.updateUserInfo&data="+MDS_Util.encodeData("{" + requestParam2 + "}")+"&session_id="+MDS_Login.getInstance().getSessionID());
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
					if(!mdsObj.getResultSucceed()){
						System.err.print(mdsObj.getResultDescription());
						// Calling onFailure with a null throwable sends a refusal from the server
						// to the same listener callback as an HTTP failure.
						onFailure(statusCode, headers, response, null);
					}else if(listener != null){
						listener.onUpdateUserInfoSuccess();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				if(listener != null){
					listener.onUpdateUserInfoFailed();
				}
			}
		});
	}

	public static interface MDS_UserInfoUpdateListener {
		public void onUpdateUserInfoSuccess();
		public void onUpdateUserInfoFailed();
	}
}
