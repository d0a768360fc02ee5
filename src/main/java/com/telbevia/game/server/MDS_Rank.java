/*
 * Talks to the game server's rank service for the logged-in user. Each network method first checks
 * MDS_Login and does nothing if login has not succeeded. Otherwise it sends an asynchronous GET
 * built by MDS_Util.getAbsoluteUrl and reports results to a listener from inside the response
 * handler. The config readers all pick the first rank config entry with game_id 1, status 1 and a
 * begin/end window that holds the server time. getRankTopList, getMyRankInfo and uploadMyScore
 * first get that entry's rank_id through getCurrentRankID, which also caches the rank end date
 * that uploadMyScore checks.
 */
package com.telbevia.game.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDS_Rank {

	/**
	 * Set by getInstance on first use and never reset anywhere in this class.
	 */
	private static MDS_Rank _singleton = null;//单例模式
	/**
	 * Rows from the latest top-list response. The same list object is cleared and refilled on each
	 * response and is handed both to getRankListItems callers and to the listener, so anyone
	 * holding it sees later refreshes.
	 */
	private ArrayList<MDS_RankItem> m_rankList = new ArrayList<MDS_RankItem>(0);

	/**
	 * Set from RankInfo.EndDate1 inside the active entry's extend JSON by getCurrentRankID. It
	 * stays 0 until that succeeds.
	 */
	private int m_currentRankEndDate = 0; //rank结束时间(服务器时间）
	
	//单例模式
	public static MDS_Rank getInstance() {
		if (_singleton == null) {
			_singleton = new MDS_Rank();
		}
		return _singleton;
	}

	/**
	 * Returns the live shared list, not a copy. It is empty until a top-list response arrives, and
	 * it is emptied again at the start of each one.
	 */
	public  ArrayList<MDS_RankItem> getRankListItems()
	{
		return m_rankList;
	}
	
	/**
	 * Makes two chained requests: getCurrentRankID resolves the active rank, then
	 * rank.getRankTOPList is fetched for it. If no config entry is active, the callback never
	 * fires and the second request is never sent. The listener is called only when the server
	 * reports success.
	 */
	public void getRankTopList( final MDS_RankListListener listener) {
		if(MDS_Login.getInstance().isLoginSucceed()){
			getCurrentRankID(new MDS_GetCurrentRankIDListener(){
				@Override
				public void onGetCurrentRankID(int rankID) {
					String requestParam1 = "cmd=rank.getRankTOPList&data=";
					// The rank id is sent as a JSON string here, e.g. rank 7 gives
					// {"rank_id":"7"}, while uploadMyScore sends it as a bare number.
					String requestParam2 = "{\"rank_id\":\""+rankID+"\"}";
					String requestParam3 = "&session_id="+MDS_Login.getInstance().getSessionID();
					
					// The JSON payload goes through MDS_Base64Util.encode and is then URL-encoded,
					// so characters such as +, / and = are not read as query-string syntax.
					String param2Base64 = MDS_Base64Util.encode(requestParam2.getBytes());
					// UTF-8 is a charset every Java platform must support, so the catch below does
					// not run in practice and this empty default is not used.
					String encodeURLparam2 = "";
					try {
						encodeURLparam2 = URLEncoder.encode(param2Base64,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					String url = MDS_Util.getAbsoluteUrl(requestParam1+encodeURLparam2+requestParam3);
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							try {
								// Cleared before parsing, so a server error or malformed JSON
								// leaves the list empty rather than holding the previous rows.
								m_rankList.clear();
							
								MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
								if(mdsObj.getResultSucceed()){
									JSONArray array = mdsObj.getDataArray();
									for(int i = 0; i < array.length(); i++){
										// A row with a missing key throws out of the loop. The
										// list then keeps only the rows added so far, and the
										// listener is not called.
										m_rankList.add(createRankItem(array.getJSONObject(i)));
									}
									listener.onRankListUpdateFinished(m_rankList);
								}else{
									String message = mdsObj.getResultDescription();
									// A server-side error goes only to stderr. The listener gets
									// no failure call.
									System.err.print(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
		
						// Transport failures are dropped, so the listener is never called for
						// them.
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
						{
							
						}
					});
				}
			});			
		}
	}
	
	/**
	 * Every key is required. A missing key throws JSONException, which onSuccess catches
	 * and logs.
	 */
	private MDS_RankItem createRankItem(JSONObject data) throws JSONException{
		// Arguments follow MDS_RankItem's constructor order. create_time is read as a long and the
		// other numeric keys as ints.
		return new MDS_RankItem(
				                                 data.getInt("user_id"),
				                                 data.getString("login_id"),
				                                 data.getString("user_name"),
				                                 data.getString("nickname"),
				                                 data.getInt("score"),
				                                 data.getString("content"),
				                                 data.getLong("create_time"),
				                                 data.getInt("ranking")
				                                 );		
	}
	
	/**
	 * Reads the rank config list, selects the active entry and downloads its img_url through
	 * MDS_Util.downloadImage, passing the raw bytes to the listener. Nothing is reported when no
	 * entry matches, the result is an error, or the download fails.
	 */
	public void getRankImage(final Context context, final MDS_RankListListener listener){
		if(MDS_Login.getInstance().isLoginSucceed()){
			String url = MDS_Util.getAbsoluteUrl("cmd=rank.getRankConfigList&session_id="+MDS_Login.getInstance().getSessionID());
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
						if(mdsObj.getResultSucceed() && mdsObj.getDataArray()!= null){
							//1.find fit array item
							JSONArray data = mdsObj.getDataArray();
							JSONObject rankObject = null;
							for(int i = 0; i < data.length(); i++){
								// An entry is active when game_id is 1, status is 1 and begin_time
								// <= server time <= end_time, with both ends inclusive. For
								// example, at server time 1000 a 900..1000 entry matches but a
								// 1001..2000 entry does not. The first match in array order wins.
								if(data.getJSONObject(i).getInt("game_id") == 1
										&& data.getJSONObject(i).getInt("begin_time") <= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("end_time") >= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("status") == 1){
									rankObject = data.getJSONObject(i);
									break;
								}
							}
						
							// With no active entry, this returns silently and makes no listener
							// call.
							if(rankObject == null){
								//may throw exception?
								return;
							}
						
							//2.download image
							String imageURL = rankObject.getString("img_url");
						
							MDS_Util.downloadImage(context,
									               imageURL, 
									               true,
									               new MDS_Util.DownloadImageListener(){
														@Override
														public void onImageDownloadFinished(byte[] data) {
															// A null listener is allowed here; the download
															// still runs and the bytes are discarded.
															if(listener != null){
																listener.onRankImageDownloadFinished(data);
															}
														}
													
														// A failed image download is not passed on.
														@Override
														public void onImageDownloadFailed() {
														
														}									
												   });
						}else{
							String message = mdsObj.getResultDescription();
							System.err.print(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					
				}
			});			
		}
	}	
	
	/**
	 * Uses the same active-entry lookup as getRankImage but passes the entry's summary string to
	 * onRankSummary. A missing summary key throws JSONException, which is printed, and no callback
	 * follows.
	 */
	public void getSummary( final MDS_RankListListener listener){
		if(MDS_Login.getInstance().isLoginSucceed()){
			String url = MDS_Util.getAbsoluteUrl("cmd=rank.getRankConfigList&session_id="+MDS_Login.getInstance().getSessionID());
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
						if(mdsObj.getResultSucceed() && mdsObj.getDataArray()!= null){
							//1.find fit array item
							JSONArray data = mdsObj.getDataArray();
							JSONObject rankObject = null;
							for(int i = 0; i < data.length(); i++){
								if(data.getJSONObject(i).getInt("game_id") == 1
										&& data.getJSONObject(i).getInt("begin_time") <= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("end_time") >= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("status") == 1){
									rankObject = data.getJSONObject(i);
									break;
								}
							}
						
							if(rankObject == null){
								//may throw exception?
								return;
							}
						
							String summary = rankObject.getString("summary");
						
							if(listener != null){
								listener.onRankSummary(summary);
							}
						}else{
							String message = mdsObj.getResultDescription();
							System.err.print(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
				{
					
				}
			});			
		}		
	}
	
	/**
	 * Internal callback that hands the active rank_id to the chained requests.
	 */
	private interface MDS_GetCurrentRankIDListener{
		public void onGetCurrentRankID(int rankID);
	}	
	
	/**
	 * Shared first step for getRankTopList, getMyRankInfo and uploadMyScore. It applies the same
	 * active-entry rule as the other config readers, then parses the entry's extend field, itself
	 * a JSON string, to cache EndDate1 before calling back with rank_id. A missing or malformed
	 * extend throws before the callback, so the dependent request never starts.
	 */
	private void getCurrentRankID(final MDS_GetCurrentRankIDListener listener){
		if(MDS_Login.getInstance().isLoginSucceed()){
			String url = MDS_Util.getAbsoluteUrl("cmd=rank.getRankConfigList&session_id="+MDS_Login.getInstance().getSessionID());
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
						if(mdsObj.getResultSucceed() && mdsObj.getDataArray()!= null){
							JSONArray data = mdsObj.getDataArray();
							for(int i = 0; i < data.length(); i++){
								if(data.getJSONObject(i).getInt("game_id") == 1
										&& data.getJSONObject(i).getInt("begin_time") <= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("end_time") >= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("status") == 1){
								
									String extendData = data.getJSONObject(i).getString("extend");
									JSONObject extendObj = new JSONObject(extendData);
								
									// Stored before the callback runs, so the end-date check in
									// uploadMyScore sees the value from this same response.
									m_currentRankEndDate = extendObj.getJSONObject("RankInfo").getInt("EndDate1");
								
									if(listener != null){
										listener.onGetCurrentRankID(data.getJSONObject(i).getInt("rank_id"));
									}
									// Stops at the first match, so the callback fires at most once
									// per response.
									break;
								}
							}
						}
						else{
							String message = mdsObj.getResultDescription();
							System.err.print(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
				{
					
				}
			});			
		}			
	}
	
	/**
	 * Delivers the active entry's extend field parsed into a JSONObject. If extend is not valid
	 * JSON, the parse throws and nothing is delivered.
	 */
	public void getExtendData( final MDS_RankListListener listener) {
		if(MDS_Login.getInstance().isLoginSucceed()){
			String url = MDS_Util.getAbsoluteUrl("cmd=rank.getRankConfigList&session_id="+MDS_Login.getInstance().getSessionID());
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
						if(mdsObj.getResultSucceed() && mdsObj.getDataArray()!= null){
							//1.find fit array item
							JSONArray data = mdsObj.getDataArray();
							JSONObject rankObject = null;
							for(int i = 0; i < data.length(); i++){
								if(data.getJSONObject(i).getInt("game_id") == 1
										&& data.getJSONObject(i).getInt("begin_time") <= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("end_time") >= mdsObj.getServerTime()
										&& data.getJSONObject(i).getInt("status") == 1){
									rankObject = data.getJSONObject(i);
									break;
								}
							}
						
							if(rankObject == null){
								//may throw exception?
								return;
							}
						
							//2.return extend data
							String extendDataString = rankObject.getString("extend");
												
							listener.onRankExtendData(new JSONObject(extendDataString));
						}else{
							String message = mdsObj.getResultDescription();
							System.err.print(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
				{
					
				}
			});			
		}
	}		
	
	/**
	 * Resolves the active rank, then asks rank.getRankInfo for the user's own row. The response's
	 * server time is added to the RankInfo.
	 */
	public void getMyRankInfo( final MDS_RankListListener listener) {
		if(MDS_Login.getInstance().isLoginSucceed()){
			getCurrentRankID(new MDS_GetCurrentRankIDListener(){
				@Override
				public void onGetCurrentRankID(int rankID) {
					String requestParam1 = "cmd=rank.getRankInfo&data=";
					String requestParam2 = "{\"rank_id\":\""+rankID+"\"}";
					String requestParam3 = "&session_id="+MDS_Login.getInstance().getSessionID();
					
					String param2Base64 = MDS_Base64Util.encode(requestParam2.getBytes());
					String encodeURLparam2 = "";
					try {
						encodeURLparam2 = URLEncoder.encode(param2Base64,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					String url = MDS_Util.getAbsoluteUrl(requestParam1+encodeURLparam2+requestParam3);
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							try {
								MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
								// A success result with a data object is turned into a RankInfo
								// using the same keys as createRankItem.
								if(mdsObj.getResultSucceed() && mdsObj.getDataObject()!= null){
									JSONObject data = mdsObj.getDataObject();
									RankInfo rankInfo = new RankInfo(
											                         data.getInt("user_id"),
											                         data.getString("login_id"),
											                         data.getString("user_name"),
											                         data.getString("nickname"),
											                         data.getInt("score"),
											                         data.getString("content"),
											                         data.getLong("create_time"),
											                         data.getInt("ranking"),
											                         mdsObj.getServerTime()
											                         );
								
									listener.onMyRankInfo(rankInfo);
								}else{
									String message = mdsObj.getResultDescription();
									System.err.print(message);
								}
							
								//对于找不到我的Rank的类型，通过拼凑用户信息的形式构造一个RankInfo
								if(mdsObj.getDataObject() == null){
									RankInfo rankInfo = new RankInfo(
											                         MDS_User.getInstance().getUserID(),
											                         MDS_User.getInstance().getLoginID(),
											                         MDS_User.getInstance().getUserName(),
											                         MDS_User.getInstance().getNickName(),
											                         0,
											                         "",
											                         MDS_User.getInstance().getServerTime(),
											                         0,
											                         mdsObj.getServerTime()
											                         );
									listener.onMyRankInfo(rankInfo);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
		
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) 
						{
							
						}
					});
				}
			});			
		}
	}
	
	/**
	 * Resolves the active rank, then sends rank.addRank with rank_id and score as JSON numbers,
	 * e.g. rank 7 and score 1500 give {"rank_id":7,"score":1500}. Success means an accepted result
	 * whose data code is 1. Any other code, an error result, or an HTTP failure goes to
	 * onUploadMyScoreFailed.
	 */
	public void uploadMyScore(final long score, final MDS_RankUploadMyScoreListener listener){
		if(MDS_Login.getInstance().isLoginSucceed()){
			getCurrentRankID(new MDS_GetCurrentRankIDListener(){
				@Override
				public void onGetCurrentRankID(int rankID) {
					// Skips the upload, with no callback, when the cached end date is earlier than
					// MDS_Login's login time. For example, end 5000 with login 6000 returns here,
					// while equal values go ahead.
					if(m_currentRankEndDate < MDS_Login.getInstance().getLoginTime() ){
						return;
					}
					
					String requestParam1 = "cmd=rank.addRank&data=";
					String requestParam2 = "{\"rank_id\":"+rankID+",\"score\":"+score+"}";
					String requestParam3 = "&session_id="+MDS_Login.getInstance().getSessionID();
					
					String param2Base64 = MDS_Base64Util.encode(requestParam2.getBytes());
					String encodeURLparam2 = "";
					try {
						encodeURLparam2 = URLEncoder.encode(param2Base64,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					String url = MDS_Util.getAbsoluteUrl(requestParam1+encodeURLparam2+requestParam3);
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							try {
								MDS_JSONObject mdsObj = new MDS_JSONObject(new String(response));
								if(mdsObj.getResultSucceed() && mdsObj.getDataObject()!= null){
									int addResult = mdsObj.getDataObject().getInt("code");
									if(addResult == 1){
										if(listener != null){
											listener.onUploadMyScoreSuccess();
										}
									}else{
										if(listener != null){
											// The failure message is a fixed prefix followed by
											// the server's code.
											listener.onUploadMyScoreFailed("上传成绩失败, code:"+addResult);
										}
									}
								}else{
									// An error result is printed and also passed to the listener
									// as its description.
									String message = mdsObj.getResultDescription();
									System.err.print(message);
									if(listener != null){
										listener.onUploadMyScoreFailed(message);
									}
								}
							} catch (JSONException e) {
								// A JSON error in the response reaches neither callback.
								e.printStackTrace();
							}
						}
		
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
							if(listener != null){
								// Transport failures report only the HTTP status code.
								listener.onUploadMyScoreFailed("http code: "+statusCode);
							}
						}
					});
				}
			});		
		}
	}

	/**
	 * One listener type serves all the rank reads. Each request calls exactly one of these
	 * methods: top list, image, summary, own rank info or extend data.
	 */
	public static interface MDS_RankListListener {
		public void onRankListUpdateFinished(ArrayList<MDS_RankItem> rankList);
		public void onRankImageDownloadFinished(byte[] data);
		public void onRankSummary( String summary);
		public void onMyRankInfo( RankInfo rankInfo);
		public void onRankExtendData(JSONObject extendData);
	}
	
	/**
	 * Callbacks for uploadMyScore; the failure text is either a server description, the code, or
	 * the HTTP status.
	 */
	public static interface MDS_RankUploadMyScoreListener {
		public void onUploadMyScoreSuccess();
		public void onUploadMyScoreFailed(String message);
	}

	/**
	 * Holds one user's rank row plus the server time of the response it came from. As a non-static
	 * inner class, it can only be created through an MDS_Rank instance.
	 */
	public class RankInfo{
		private int m_userID = 0;
		private String m_loginID = "";
		private String m_userName = "";
		private String m_nickName = "";
		private int m_score = 0;
		private String m_content = "";
		private long m_createTime = 0;
		/**
		 * Position taken from the server's ranking field, or 0 in the placeholder built by
		 * getMyRankInfo.
		 */
		private int m_ranking = 0;  //name is a little difficult~
		/**
		 * Server time of the response that produced this row, taken from
		 * MDS_JSONObject.getServerTime.
		 */
		private long m_serverTime = 0;
		
		public RankInfo(int userID,
                        String loginID,
                        String userName,
                        String nickName,
                        int score,
                        String content,
                        long createTime,
                        int ranking,
                        long serverTime)
		{
			m_userID      = userID;
			m_loginID     = loginID;
			m_userName    = userName;
			m_nickName    = nickName;
			m_score = score;
			m_content = content;
			m_createTime = createTime;
			m_ranking     = ranking;
			m_serverTime  = serverTime;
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

		public int getScore() {
			return m_score;
		}

		public String getContent() {
			return m_content;
		}

		public long getCreateTime() {
			return m_createTime;
		}

		public int getRanking() {
			return m_ranking;
		}

		public long getServerTime() {
			return m_serverTime;
		}
	}
}
