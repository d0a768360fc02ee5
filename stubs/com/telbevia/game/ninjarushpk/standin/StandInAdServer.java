/*
 * Stand-in for the ad SDK's servers and the stand-in ad network's server (not part of this
 * project): one local HTTP server on 127.0.0.1 that the ad SDK's fixed hosts reach through Java's
 * proxy setting (http.proxyHost / http.proxyPort). It answers by the request's host and path from
 * the data it holds (configs, API ads, the network's creatives) and records every request.
 */
package com.telbevia.game.ninjarushpk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class StandInAdServer {

	/** Host of the stand-in ad network's creatives. */
	public static final String NETWORK_HOST = "ads.standin-network.example";

	/** Where the default configs are read from: the offline config asset of the app id. */
	public static File assetsDir = new File("assets");

	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	/** Configs by appid + adtype + country (the SDK's cache key). */
	private final Map<String, String> configs = new ConcurrentHashMap<String, String>();
	/** API ads by appid (the API ration's key); "*" serves any appid. None until put. */
	private final Map<String, String> apiAds = new ConcurrentHashMap<String, String>();
	/** The network's creatives by kind ("banner", "interstitial") + "/" + app; app "*" serves any. */
	private final Map<String, String> creatives = new ConcurrentHashMap<String, String>();

	private StandInAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		creatives.put("banner/*", "<html><body><a href=\"http://" + NETWORK_HOST + "/landing\">Stand-in network banner</a></body></html>");
		creatives.put("interstitial/*", "<html><body><a href=\"http://" + NETWORK_HOST + "/landing\">Stand-in network interstitial</a></body></html>");
	}

	/** Starts a server and points Java's HTTP proxy at it. */
	public static StandInAdServer start() {
		try {
			StandInAdServer s = new StandInAdServer();
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public void putConfig(String appid, int adType, String country, String json) {
		configs.put(appid + adType + country, json);
	}

	public void putApiAd(String appid, String json) {
		apiAds.put(appid, json);
	}

	public void putCreative(String kind, String app, String html) {
		creatives.put(kind + "/" + app, html);
	}

	/** The requests so far ("host/path?query") whose host and path start with prefix. */
	public List<String> requests(String prefix) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests) {
				if (r.startsWith(prefix))
					found.add(r);
			}
		}
		return found;
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = uri.getHost();
		host = host.replaceFirst(":\\d+$", "");
		String path = uri.getRawPath();
		Map<String, String> q = query(uri.getRawQuery());
		synchronized (requests) {
			requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		}
		try {
			if (host.startsWith("cfg.") && path.equals("/config.ashx")) {
				String config = findConfig(q.get("appid"), q.get("adtype"), q.get("country"));
				if (config == null) {
					reply(ex, 404, null, null);
				} else if (String.valueOf(q.get("timestamp")).equals(new JSONObject(config).getJSONObject("extra").optString("timestamp"))) {
					reply(ex, 304, null, null);
				} else {
					reply(ex, 200, "application/json", config);
				}
			} else if (host.equals("api.adsmogo.net") && path.equals("/ad.mh")) {
				String ad = apiAds.containsKey(String.valueOf(q.get("appid"))) ? apiAds.get(q.get("appid")) : apiAds.get("*");
				reply(ex, ad == null ? 404 : 200, "application/json", ad);
			} else if (host.equals(NETWORK_HOST) && (path.equals("/banner") || path.equals("/interstitial"))) {
				String kind = path.substring(1);
				String html = creatives.containsKey(kind + "/" + q.get("app")) ? creatives.get(kind + "/" + q.get("app")) : creatives.get(kind + "/*");
				reply(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html);
			} else {
				// Counting addresses (req./imp./api2.), Event.mh and the rest: recorded, nothing to
				// send back.
				reply(ex, 200, null, null);
			}
		} catch (Exception e) {
			reply(ex, 500, null, null);
		}
	}

	/** The config held for the key, else the section of the app's offline config asset. */
	private String findConfig(String appid, String adType, String country) throws Exception {
		String held = configs.get(appid + adType + country);
		if (held != null)
			return held;
		File file = new File(assetsDir, appid + ".config");
		if (appid == null || adType == null || country == null || !file.isFile())
			return null;
		JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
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
		ex.sendResponseHeaders(code, code == 304 || bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
