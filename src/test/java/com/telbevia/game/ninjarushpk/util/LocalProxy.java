/*
 * Works as a JUnit rule that starts a loopback HTTP server before each test and points the
 * http.proxyHost and http.proxyPort properties at it, so HTTP requests that honour those
 * properties reach it whatever host they name. Each request's URL without its scheme and its
 * headers are recorded in arrival order. The reply body comes from replies keyed by path, and an
 * empty body means 404. after() stops the server and clears the properties so later tests connect
 * directly.
 */
package com.telbevia.game.ninjarushpk.util;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/** Test rule: the 127.0.0.1 server the proxy setting sends the ad SDK's hosts to; it records and answers (else 404). */
public final class LocalProxy extends ExternalResource {
	/**
	 * Copy-on-write lists because the server's handler threads append while the test thread reads.
	 */
	public final List<String> urls = new CopyOnWriteArrayList<String>();
	public final List<Headers> headers = new CopyOnWriteArrayList<Headers>();
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	/**
	 * Pause before each reply, in milliseconds; volatile so a change made on the test thread is
	 * seen by the handler threads.
	 */
	public volatile int delayMs;
	private HttpServer server;

	@Override
	protected void before() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String url = ex.getRequestURI().toString();
			urls.add(url.substring(url.indexOf("//") + 2));
			headers.add(ex.getRequestHeaders());
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
			}
			byte[] body = replies.getOrDefault(ex.getRequestURI().getPath(), "").getBytes("UTF-8");
			// A length of -1 sends the 404 with no body, and writing the empty array afterwards
			// adds nothing.
			ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@Override
	protected void after() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
