/*
 * Checks that the running application serves its root page with status 200 and an "ixsarix"
 * heading.
 */
package com.ixsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;

import org.junit.Test;

public class StartIT {

	@Test
	public void indexPageIsServed() throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/");
		assertEquals(200, conn.getResponseCode());
		assertTrue(WebTestSupport.read(conn, "UTF-8").contains("<h1>ixsarix</h1>"));
	}
}
