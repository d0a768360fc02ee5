/*
 * Stand-in for the ad SDK's servers and the stand-in ad network's (not part of this project): a local
 * HTTP server that the SDK's fixed hosts reach through Java's proxy setting; it records every request.
 */
package com.telbevia.game.ninjarushpk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.json.JSONObject;

public final class StandInAdServer {

	public static final String NETWORK_HOST = "ads.standin-network.example";

	/** Where the offline config asset of the app id is read from. */
	public static File assetsDir = new File("assets");

	private HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** API ads by appid; "*" serves any appid. */
	private final Map<String, String> apiAds = new ConcurrentHashMap<String, String>();
	/** Milliseconds the network takes to answer for an app (APPID-1). */
	private final Map<String, Long> networkDelays = new ConcurrentHashMap<String, Long>();

	private StandInAdServer() {
	}

	public static StandInAdServer start() {
		StandInAdServer s = new StandInAdServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.setExecutor(Executors.newCachedThreadPool());
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
		return s;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public void putApiAd(String appid, String json) {
		apiAds.put(appid, json);
	}

	public void delayNetwork(String app, long millis) {
		networkDelays.put(app, millis);
	}

	/** The requests so far ("host/path?query") whose host and path start with prefix. */
	public List<String> requests(String prefix) {
		synchronized (requests) {
			return requests.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = uri.getRawPath();
		Map<String, String> q = query(uri.getRawQuery());
		requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		try {
			if (host.startsWith("cfg.") && path.equals("/config.ashx")) {
				String config = findConfig(q.get("appid"), q.get("adtype"), q.get("country"));
				String timestamp = q.getOrDefault("timestamp", "");
				JSONObject extra = config == null ? null : new JSONObject(config).optJSONObject("extra");
				if (config == null) {
					reply(ex, HttpURLConnection.HTTP_NOT_FOUND, null, null);
				} else if (!timestamp.isEmpty() && extra != null && timestamp.equals(extra.optString("timestamp"))) {
					reply(ex, HttpURLConnection.HTTP_NOT_MODIFIED, null, null);
				} else {
					reply(ex, HttpURLConnection.HTTP_OK, "application/json", config);
				}
			} else if (host.equals("api.adsmogo.net") && path.equals("/ad.mh")) {
				String ad = apiAds.getOrDefault(String.valueOf(q.get("appid")), apiAds.get("*"));
				reply(ex, ad == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, "application/json", ad);
			} else if (host.equals(NETWORK_HOST) && (path.equals("/banner") || path.equals("/interstitial"))) {
				String app = q.getOrDefault("app", "");
				Thread.sleep(networkDelays.getOrDefault(app, 0L));
				// an empty app is no ad unit of the network's: no fill
				reply(ex, app.isEmpty() ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", "<html><body><a href=\"http://" + NETWORK_HOST + "/landing\">Stand-in network "
						+ path.substring(1) + "</a></body></html>");
			} else {
				// counting addresses (req./imp./api2.), Event.mh and the rest: recorded, no body
				reply(ex, HttpURLConnection.HTTP_OK, null, null);
			}
		} catch (Exception e) {
			reply(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, null, null);
		}
	}

	private static String findConfig(String appid, String adType, String country) throws Exception {
		File file = new File(assetsDir, appid + ".config");
		if (appid == null || adType == null || country == null || !file.isFile())
			return null;
		JSONObject all = new JSONObject(Files.readString(file.toPath()));
		String section = ("128".equals(adType) ? "fullscreen_" : "banner_") + (country.equalsIgnoreCase("cn") ? "cn" : "en");
		JSONObject config = all.optJSONObject(section);
		return config == null ? null : config.toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, code == HttpURLConnection.HTTP_NOT_MODIFIED || bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
