/*
 * Checks the request filters of the running application over HTTP. A parameter holding a script
 * tag is redirected to illegal.jsp, a .do request without a Referer is redirected there too,
 * /secure pages need a signed-in session, and form values are decoded as GBK. PermissionIT reuses
 * the static helpers signIn, post, get and assertRedirect.
 */
package com.ixsarix.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.junit.Test;

/** The page filters registered in web.xml, and signing in through the stand-in login page. */
public class FilterIT {

	/** Signs in through the stand-in login page; returns the session cookie. */
	public static String signIn(String userId, String codes) throws Exception {
		// The values are GBK-encoded to match the charset the filter decodes form data with.
		// permission carries comma-separated codes.
		HttpURLConnection conn = post("/login.jsp", "userId=" + URLEncoder.encode(userId, "GBK")
				+ "&permission=" + URLEncoder.encode(codes, "GBK"), null);
		assertEquals(200, conn.getResponseCode());
		String cookie = conn.getHeaderField("Set-Cookie");
		// Keeps only the name=value part before the first semicolon, so it can be sent back as a
		// Cookie header. A response without Set-Cookie fails here.
		return cookie.substring(0, cookie.indexOf(';'));
	}

	static HttpURLConnection post(String path, String form, String cookie) throws Exception {
		HttpURLConnection conn = WebTestSupport.open(path);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		OutputStream out = conn.getOutputStream();
		// The form is already URL-encoded ASCII, so ISO-8859-1 writes it byte for byte.
		out.write(form.getBytes("ISO-8859-1"));
		out.close();
		return conn;
	}

	/**
	 * Each header is sent only when non-null. Callers pass null to provoke the filters' refusals.
	 */
	static HttpURLConnection get(String path, String cookie, String referer) throws Exception {
		HttpURLConnection conn = WebTestSupport.open(path);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (referer != null) {
			conn.setRequestProperty("Referer", referer);
		}
		return conn;
	}

	static void assertRedirect(String target, HttpURLConnection conn) throws Exception {
		assertEquals(302, conn.getResponseCode());
		// Location may be absolute, so only its ending is compared.
		assertTrue(conn.getHeaderField("Location"), conn.getHeaderField("Location").endsWith(target));
	}

	@Test
	public void scriptParameterIsSentToIllegalPage() throws Exception {
		assertRedirect("/illegal.jsp", get("/index.jsp?q=" + URLEncoder.encode("<script>x", "UTF-8"), null, null));
		// The same page with a plain value passes with 200.
		assertEquals(200, get("/index.jsp?q=plain", null, null).getResponseCode());
		assertTrue(WebTestSupport.get("/illegal.jsp").contains("Illegal request"));
	}

	@Test
	public void doRequestNeedsReferer() throws Exception {
		assertRedirect("/illegal.jsp", get("/framework/sideMenus.do", null, null));
		// A Referer starting with the application's own base address lets the request through.
		assertEquals(200, get("/framework/sideMenus.do", null, WebTestSupport.BASE + "/").getResponseCode());
	}

	@Test
	public void protectedPageNeedsSignIn() throws Exception {
		assertRedirect("/login.jsp", get("/secure/index.jsp", null, null));
		String cookie = signIn("u1", "");
		HttpURLConnection conn = get("/secure/index.jsp", cookie, null);
		assertEquals(200, conn.getResponseCode());
		assertTrue(WebTestSupport.read(conn, "UTF-8").contains("Protected page"));
	}

	@Test
	public void chineseParameterIsReadWithFilterCharset() throws Exception {
		// Signing in needs no permission field. The page echoes the user id, which must decode
		// correctly as GBK.
		HttpURLConnection conn = post("/login.jsp", "userId=" + URLEncoder.encode("张三", "GBK"), null);
		assertTrue(WebTestSupport.read(conn, "GBK").contains("<span id=\"user\">张三</span>"));
	}
}
