/*
 * Tests HttpHelper's header-based lookups using a fake HttpServletRequest built as a dynamic
 * proxy, so no servlet container runs. The server name, OS and browser come from the host and
 * User-Agent headers. The client IP comes from the forwarding headers when one is present, and
 * from the remote address otherwise.
 */
package com.ixsarix.common.net.http;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HttpHelperTest {

	/** A request that answers headers from the map and the given remote address. */
	private static HttpServletRequest request(final String remoteAddr, String... headers) {
		final Map<String, String> map = new HashMap<String, String>();
		// The header arguments are name and value pairs; an odd count would read past the end of
		// the array.
		for (int i = 0; i < headers.length; i += 2) {
			map.put(headers[i], headers[i + 1]);
		}
		// getHeader answers from the map, so an absent header gives null. Any other method,
		// getRemoteAddr included, returns the remote address.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpHelperTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) ->
						"getHeader".equals(method.getName()) ? map.get(args[0]) : remoteAddr);
	}

	@Test
	public void serverNameOsAndBrowserComeFromTheHeaders() {
		HttpServletRequest ie = request("10.0.0.2", "host", "www.example.test:8080",
				"User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1)");
		assertEquals("www.example.test:8080", HttpHelper.getServerName(ie));
		assertEquals(HelperConstants.OS_TYPE_WINXP, HttpHelper.getOS(ie));
		assertEquals("IE8", HttpHelper.getBrowser(ie));
		HttpServletRequest firefox = request("10.0.0.2", "User-Agent",
				"Mozilla/5.0 (X11; Linux x86_64; rv:109.0) Gecko/20100101 Firefox/115.0");
		assertEquals(HelperConstants.OS_TYPE_LINUX, HttpHelper.getOS(firefox));
		assertEquals("Firefox", HttpHelper.getBrowser(firefox));
		HttpServletRequest safari = request("10.0.0.2", "User-Agent",
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 Safari/605.1.15");
		assertEquals(HelperConstants.OS_TYPE_MAC, HttpHelper.getOS(safari));
		assertEquals("Safari", HttpHelper.getBrowser(safari));
		// With no User-Agent header the lookup gets null, and the browser is then reported as
		// "Unknown".
		assertEquals("Unknown", HttpHelper.getBrowser(request("10.0.0.2")));
	}

	@Test
	public void clientIpPrefersForwardingHeaders() {
		assertEquals("192.0.2.7", HttpHelper.getClientIP(request("10.0.0.2", "X-Forwarded-For", "192.0.2.7")));
		// When the header lists several addresses, only the first one is expected back.
		assertEquals("192.0.2.7", HttpHelper.getClientIP(request("10.0.0.2", "X-Forwarded-For", "192.0.2.7, 10.0.0.1")));
		assertEquals("192.0.2.8", HttpHelper.getClientIP(request("10.0.0.2", "Proxy-Client-IP", "192.0.2.8")));
		// With no forwarding header, the request's remote address is the answer.
		assertEquals("10.0.0.2", HttpHelper.getClientIP(request("10.0.0.2")));
	}
}
