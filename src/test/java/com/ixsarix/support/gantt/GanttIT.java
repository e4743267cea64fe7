/*
 * Checks the Gantt endpoints over HTTP on a running web app: the demo task feed, the page that
 * links to it, and two save endpoints that take posted task XML. Answers are decoded as GBK, the
 * charset the demo feed declares.
 */
package com.ixsarix.support.gantt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.junit.Test;

import com.ixsarix.WebTestSupport;

public class GanttIT {

	/**
	 * Sends the XML as a UTF-8 body but decodes the answer as GBK. It asserts status 200 before
	 * reading, so a failing save shows up as a status mismatch. The answer is trimmed so that
	 * callers compare the bare result element.
	 */
	static String post(String path, String xml) throws Exception {
		HttpURLConnection conn = WebTestSupport.open(path);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(xml.getBytes("UTF-8"));
		out.close();
		assertEquals(200, conn.getResponseCode());
		return WebTestSupport.read(conn, "GBK").trim();
	}

	@Test
	public void demoDataIsGbkTaskXml() throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/gantt/demo.fpgt");
		assertEquals(200, conn.getResponseCode());
		assertTrue(conn.getContentType().toUpperCase().contains("GBK"));
		String xml = WebTestSupport.read(conn, "GBK");
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?><SFGantt><Task><UID>0</UID>"));
		assertTrue(xml, xml.contains("<Task><UID>1</UID><Name>示例工程项目</Name>"));
		assertTrue(xml, xml.contains("<UID>3</UID><Name>投标阶段</Name>"));
		assertTrue(xml, xml.contains("<PredecessorLink><PredecessorUID>2</PredecessorUID><Type>1</Type></PredecessorLink>"));
	}

	@Test
	public void pageIsLinkedAndLoadsTheDemo() throws Exception {
		assertTrue(WebTestSupport.get("/").contains("href=\"gantt/gantt.jsp\""));
		String page = WebTestSupport.get("/gantt/gantt.jsp");
		assertTrue(page.contains("\"demo.fpgt\"") && page.contains("\"demoSave.fpgt\""));
	}

	@Test
	public void demoSaveAnswersResult() throws Exception {
		assertEquals("<Result></Result>",
				post("/gantt/demoSave.fpgt", "<UpdateTasks><Task><UID>2</UID><Name>改</Name></Task></UpdateTasks>"));
	}

	@Test
	public void actionGetsItsSpringBeanAndTheParsedTasks() throws Exception {
		// The expected text is the bean's label followed by ":UID=name" for each updated task in
		// posted order, as WiredGanttAction.saveData builds it. So "wired:2=改:3=B" shows that the
		// injected bean and both parsed tasks reached the action.
		assertEquals("<Result>wired:2=改:3=B</Result>", post("/gantt/wiredSave.fpgt",
				"<UpdateTasks><Task><UID>2</UID><Name>改</Name></Task><Task><UID>3</UID><Name>B</Name></Task></UpdateTasks>"));
	}
}
