package com.telbevia.game.server.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server: HTTP on 127.0.0.1, a free port; answers the client's commands
 * (?cmd=..&data=<base64 json>&session_id=..) and rank images (/image/<rank_id>) from its memory.
 */
public class StandInGameServer {
	private final HttpServer m_server;
	private final String m_base;
	private final Map<String, JSONObject> m_users = new HashMap<>(); // login_id -> user
	private final Map<String, JSONObject> m_sessions = new HashMap<>();
	private final List<JSONObject> m_rankConfigs = new ArrayList<>();
	private final Map<Integer, byte[]> m_images = new HashMap<>();
	private final Map<Integer, Map<Integer, JSONObject>> m_entries = new HashMap<>();
	private final Map<String, Object[]> m_failures = new HashMap<>(); // cmd -> {http status, description}
	private long m_time = 0; // 0: the machine's clock
	// The commands in the order they came ("image" for an image).
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());

	private StandInGameServer() throws IOException {
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_base = "http://127.0.0.1:" + m_server.getAddress().getPort();
		m_server.createContext("/", this::serve);
	}

	public static StandInGameServer start() throws IOException {
		StandInGameServer server = new StandInGameServer();
		server.m_server.start();
		System.setProperty("mds.server", server.m_base + "/mds");
		return server;
	}

	public void stop() {
		m_server.stop(0);
		System.clearProperty("mds.server");
	}

	public synchronized void setTime(long seconds) {
		m_time = seconds;
	}

	/** Adds a rank config of game 1 (extend {"RankInfo":{"EndDate1":endDate1}}); returns its rank_id. */
	public synchronized int addRankConfig(long beginTime, long endTime, int status, long endDate1, String summary, byte[] image) throws JSONException {
		int rankID = m_rankConfigs.size() + 1;
		JSONObject extend = new JSONObject().put("RankInfo", new JSONObject().put("EndDate1", endDate1));
		m_rankConfigs.add(new JSONObject().put("rank_id", rankID).put("game_id", 1).put("status", status)
				.put("begin_time", beginTime).put("end_time", endTime).put("summary", summary)
				.put("img_url", m_base + "/image/" + rankID).put("extend", extend.toString()));
		m_images.put(rankID, image);
		return rankID;
	}

	/** From now on cmd ("image" for images) gets HTTP httpStatus or, when it is 200, result 0 and description. */
	public synchronized void fail(String cmd, int httpStatus, String description) {
		m_failures.put(cmd, new Object[] {httpStatus, description});
	}

	public synchronized JSONObject user(String loginID) throws JSONException {
		return new JSONObject(m_users.get(loginID).toString());
	}

	public synchronized JSONArray entries(int rankID) throws JSONException {
		List<JSONObject> list = new ArrayList<>(m_entries.getOrDefault(rankID, Collections.emptyMap()).values());
		list.sort((a, b) -> Long.compare(b.optLong("score"), a.optLong("score")));
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			array.put(new JSONObject(list.get(i).toString()).put("ranking", i + 1));
		}
		return array;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		int status = HttpURLConnection.HTTP_OK;
		byte[] body;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			String cmd = path.startsWith("/image/") ? "image" : query.get("cmd");
			received.add(cmd);
			Object[] failure = m_failures.get(cmd);
			if (failure != null && (Integer) failure[0] != HttpURLConnection.HTTP_OK) {
				status = (Integer) failure[0];
				body = String.valueOf(failure[1]).getBytes(StandardCharsets.UTF_8);
			} else if ("image".equals(cmd)) {
				body = m_images.get(Integer.parseInt(path.substring("/image/".length())));
				if (body == null) {
					status = HttpURLConnection.HTTP_NOT_FOUND;
					body = new byte[0];
				}
			} else {
				JSONObject reply = new JSONObject().put("server_time", now());
				if (failure != null) {
					reply.put("result", 0).put("description", failure[1]);
				} else {
					String data = query.get("data");
					answer(cmd, data == null ? new JSONObject()
							: new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)),
							m_sessions.get(query.get("session_id")), reply);
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = HttpURLConnection.HTTP_INTERNAL_ERROR;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** 1: the rank is held and active at the server's clock; 2: held, not active; 3: not held. */
	private int rankCode(int rankID) throws JSONException {
		for (JSONObject rank : m_rankConfigs) {
			if (rank.getInt("rank_id") == rankID) {
				return rank.getInt("status") == 1 && rank.getLong("begin_time") <= now()
						&& rank.getLong("end_time") >= now() ? 1 : 2;
			}
		}
		return 3;
	}

	private long now() {
		return m_time != 0 ? m_time : System.currentTimeMillis() / 1000;
	}

	private void answer(String cmd, JSONObject data, JSONObject user, JSONObject reply) throws JSONException {
		reply.put("result", 1).put("description", "ok");
		if ("login".equals(cmd)) {
			String loginID = data.getString("login_id");
			user = m_users.get(loginID);
			if (user == null) {
				int userID = m_users.size() + 1;
				user = new JSONObject().put("user_id", userID).put("login_id", loginID)
						.put("user_name", "user" + userID).put("nickname", "");
				m_users.put(loginID, user);
			}
			String sessionID = UUID.randomUUID().toString();
			m_sessions.put(sessionID, user);
			reply.put("data", new JSONObject(user.toString()).put("session_id", sessionID));
		} else if (user == null) {
			reply.put("result", 0).put("description", "not logged in");
		} else if ("user.updateUserInfo".equals(cmd)) {
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				user.put(key, data.get(key));
			}
			reply.put("data", new JSONObject());
		} else if ("rank.getRankConfigList".equals(cmd)) {
			reply.put("data", new JSONArray(m_rankConfigs));
		} else if ("rank.getRankTOPList".equals(cmd)) {
			reply.put("data", entries(data.getInt("rank_id")));
		} else if ("rank.getRankInfo".equals(cmd)) {
			JSONArray entries = entries(data.getInt("rank_id"));
			for (int i = 0; i < entries.length(); i++) {
				if (entries.getJSONObject(i).getInt("user_id") == user.getInt("user_id")) {
					reply.put("data", entries.getJSONObject(i));
				}
			}
		} else if ("rank.addRank".equals(cmd)) {
			int code = rankCode(data.getInt("rank_id"));
			if (code != 1) {
				reply.put("data", new JSONObject().put("code", code));
				return;
			}
			Map<Integer, JSONObject> entries = m_entries.computeIfAbsent(data.getInt("rank_id"), k -> new HashMap<>());
			JSONObject old = entries.get(user.getInt("user_id"));
			if (old == null || old.getLong("score") < data.getLong("score")) {
				entries.put(user.getInt("user_id"), new JSONObject(user, new String[] {"user_id", "login_id", "user_name", "nickname"})
						.put("score", data.getLong("score")).put("content", "").put("create_time", now()));
			}
			reply.put("data", new JSONObject().put("code", 1));
		}
	}
}
