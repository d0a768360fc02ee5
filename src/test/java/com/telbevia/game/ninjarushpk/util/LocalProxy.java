package com.telbevia.game.ninjarushpk.util;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a local HTTP server the proxy setting sends the ad SDK's hosts to; it records and answers. */
public final class LocalProxy {
	public final List<String> urls = new CopyOnWriteArrayList<String>();
	public final List<Headers> headers = new CopyOnWriteArrayList<Headers>();
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	public volatile int delayMs;
	private final HttpServer server;

	public LocalProxy() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
			urls.add(ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query));
			headers.add(ex.getRequestHeaders());
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
			}
			byte[] body = replies.getOrDefault(path, "").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Index of the first request starting with prefix, within 5 s; else -1. */
	public int await(String prefix) throws InterruptedException {
		for (int t = 0; t < 100; t++, Thread.sleep(50)) {
			for (int i = 0; i < urls.size(); i++) {
				if (urls.get(i).startsWith(prefix))
					return i;
			}
		}
		return -1;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
