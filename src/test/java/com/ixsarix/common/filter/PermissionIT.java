/*
 * Signs in with various user ids and permission codes through FilterIT's helpers. It checks
 * whether the filter lets each request through to /permission/data.jsp, and which parts
 * /secure/tags.jsp renders for each set of codes.
 */
package com.ixsarix.common.filter;

import static com.ixsarix.common.filter.FilterIT.assertRedirect;
import static com.ixsarix.common.filter.FilterIT.get;
import static com.ixsarix.common.filter.FilterIT.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import java.net.HttpURLConnection;

import org.junit.Test;

/** PermissionFilter (conf/filter.cfg.xml) and the permission tags on /secure/tags.jsp. */
public class PermissionIT {

	@Test
	public void interceptedUrlNeedsCodeAndQueryRow() throws Exception {
		// Access needs the DATA_VIEW code and a matching query row for the user. The quote in
		// O'Brien must not break that lookup.
		HttpURLConnection conn = get("/permission/data.jsp", signIn("u1", "DATA_VIEW"), null);
		assertEquals(200, conn.getResponseCode());
		assertTrue(WebTestSupport.read(conn, "UTF-8").contains("Data page"));
		assertEquals(200, get("/permission/data.jsp", signIn("O'Brien", "DATA_VIEW"), null).getResponseCode());
		assertRedirect("/illegal.jsp", get("/permission/data.jsp", null, null));
		assertRedirect("/illegal.jsp", get("/permission/data.jsp", signIn("u1", "OTHER"), null));
		// u2 holding ADMIN is refused, so a different code does not replace DATA_VIEW.
		assertRedirect("/illegal.jsp", get("/permission/data.jsp", signIn("u2", "ADMIN"), null));
		// A Referer without a session is refused.
		assertRedirect("/illegal.jsp", get("/permission/data.jsp", null, WebTestSupport.BASE + "/"));
	}

	@Test
	public void tagsFollowUserCodes() throws Exception {
		// With both codes, the edit element renders. With SECURE_VIEW alone, the page loads but
		// hides it. With SECURE_EDIT alone, the page itself is refused.
		String page = WebTestSupport.read(get("/secure/tags.jsp", signIn("u1", "SECURE_VIEW,SECURE_EDIT"), null), "UTF-8");
		assertTrue(page.contains("id=\"edit\""));
		HttpURLConnection conn = get("/secure/tags.jsp", signIn("u1", "SECURE_VIEW"), null);
		assertEquals(200, conn.getResponseCode());
		assertFalse(WebTestSupport.read(conn, "UTF-8").contains("id=\"edit\""));
		assertRedirect("/illegal.jsp", get("/secure/tags.jsp", signIn("u1", "SECURE_EDIT"), null));
	}
}
