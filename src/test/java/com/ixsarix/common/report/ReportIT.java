/*
 * Integration tests that call a running web application over HTTP through WebTestSupport. They
 * cover the report servlet's CSV export, its redirect when an export fails, and the chart page,
 * whose image is then fetched from DisplayChart within the same session.
 */
package com.ixsarix.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ReportIT {

	@Test
	public void reportServletExportsTheDemoTableAsCsv() throws Exception {
		// Type 6 gives the CSV export, as the attachment file name shows. The title x becomes the
		// first line, "x,", ahead of the header and rows.
		HttpURLConnection conn = WebTestSupport.open("/report/demo?type=6&title=x");
		assertEquals(200, conn.getResponseCode());
		assertEquals("attachment; filename=demo.csv", conn.getHeaderField("Content-disposition"));
		assertEquals("x,\nname,amount\napple,12\npear,30\nplum,7\n", WebTestSupport.read(conn, "UTF-8"));
	}

	@Test
	public void reportServletSendsAFailedExportToTheErrorPage() throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/report/none?type=6");
		// An unknown report name ends in a redirect to error.jsp rather than in an error status.
		assertEquals(302, conn.getResponseCode());
		assertTrue(conn.getHeaderField("Location"), conn.getHeaderField("Location").endsWith("/error.jsp"));
	}

	@Test
	public void chartPageImageIsServedByDisplayChart() throws Exception {
		HttpURLConnection page = WebTestSupport.open("/chart.jsp");
		String html = WebTestSupport.read(page, "UTF-8");
		assertEquals(200, page.getResponseCode());
		Matcher m = Pattern.compile("<img src=(\\S+) width=400 height=300/>").matcher(html);
		assertTrue(html, m.find());
		assertTrue(m.group(1).startsWith("/servlet/DisplayChart?filename="));
		HttpURLConnection img = WebTestSupport.open(m.group(1));
		// Only the name=value part of the page's cookie, the text before the first ';', is sent
		// back, so DisplayChart sees the session that rendered the page.
		img.setRequestProperty("Cookie", page.getHeaderField("Set-Cookie").split(";")[0]);
		assertEquals(200, img.getResponseCode());
		assertEquals("image/jpeg", img.getContentType());
		BufferedImage chart = ImageIO.read(img.getInputStream());
		assertEquals(400, chart.getWidth());
		assertEquals(300, chart.getHeight());
	}
}
