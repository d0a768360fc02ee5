package com.telbevia.game.ninjarushpk.util;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 that Java's proxy setting points the ad SDK's fixed
 * hosts at. It records each request ("host/path?query" and its headers) and answers a path from
 * replies (200 with the body), a status from statuses, else 200 with no body, after delayMs.
 */
public final class LocalProxy {
	public final List<String> urls = new CopyOnWriteArrayList<String>();
	public final List<Headers> headers = new CopyOnWriteArrayList<Headers>();
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	public final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
	public volatile int delayMs;
	private final HttpServer server;

	public LocalProxy() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			urls.add(ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "") + path
					+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
			headers.add(ex.getRequestHeaders());
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
			}
			byte[] body = replies.containsKey(path) ? replies.get(path).getBytes("UTF-8") : new byte[0];
			ex.sendResponseHeaders(statuses.getOrDefault(path, 200), body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Index of the first request whose "host/path?query" starts with prefix, or -1. */
	public int find(String prefix) {
		for (int i = 0; i < urls.size(); i++) {
			if (urls.get(i).startsWith(prefix))
				return i;
		}
		return -1;
	}

	/** Waits up to 5 s for such a request. */
	public int await(String prefix) throws InterruptedException {
		for (int i = 0; i < 100 && find(prefix) < 0; i++)
			Thread.sleep(50);
		return find(prefix);
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
