/*
 * Opens connections against BASE and reads response bodies as text for the integration tests.
 */
package com.ixsarix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends requests to the application that jetty's start goal runs on 127.0.0.1. */
public final class WebTestSupport {

	/**
	 * The port comes from the jetty.port system property and defaults to 8080.
	 */
	public static final String BASE = "http://127.0.0.1:" + System.getProperty("jetty.port", "8080");

	private WebTestSupport() {
	}

	public static HttpURLConnection open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
		// Redirects are not followed, so tests see 3xx status codes themselves.
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

	public static String read(HttpURLConnection conn, String charset) throws IOException {
		// A status of 400 or more reads the error stream, which may be null; in that case the loop
		// is skipped and the result is an empty string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), charset);
	}

	public static String get(String path) throws IOException {
		return read(open(path), "UTF-8");
	}
}
