/*
 * Calls the instant-prompt service over HTTP the way its page script does, posting each argument
 * as "arg" to /bfapp/assistInputService.<method> and reading the JSON answer as UTF-8. The tests
 * cover database matching, index matching, the page markup with its three script and style files,
 * and the fault answer for a bad table name.
 */
package com.ixsarix.support.instantprompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.junit.Test;

/** The instant prompt's service, called as its page script calls it: through the Buffalo stand-in. */
public class AssistInputIT {

	/** Posts the arguments as buffalo.js does: each one percent-encoded twice. */
	private static String call(String method, Object... args) throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/bfapp/assistInputService." + method);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		StringBuilder body = new StringBuilder();
		for (Object a : args) {
			// Each argument goes through String.valueOf and is URL-encoded twice, so the server
			// must decode twice. For example, "a b" becomes "a+b" and then "a%2Bb". Pairs after
			// the first are joined with "&".
			body.append(body.length() > 0 ? "&" : "").append("arg=").append(URLEncoder.encode(URLEncoder.encode(String.valueOf(a), "UTF-8"), "UTF-8"));
		}
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return WebTestSupport.read(conn, "UTF-8");
	}

	@Test
	public void databasePromptMatchesPrefixOrInfix() throws Exception {
		// The first element of result echoes the first argument. With a last argument of 1, "Bei"
		// matches "Beijing Road" as a prefix but "jing" finds nothing. With 2, "jing" also matches
		// inside the name.
		assertEquals("{\"result\":[\"NAME\",\"Beijing Road\"]}", call("searchingByDataBase", "NAME", "Bei", "DEMO_CITY", "NAME", 10, 1));
		assertEquals("{\"result\":[\"NAME\"]}", call("searchingByDataBase", "NAME", "jing", "DEMO_CITY", "NAME", 10, 1));
		assertEquals("{\"result\":[\"NAME\",\"Beijing Road\"]}", call("searchingByDataBase", "NAME", "jing", "DEMO_CITY", "NAME", 10, 2));
	}

	@Test
	public void indexPromptAnswersFromTheTableIndexBuiltAtStart() throws Exception {
		// These answers come from the table index rather than a query. With a last argument of 1,
		// "Beijing" hits "Beijing Road" but "Road" does not.
		assertEquals("{\"result\":[\"INTRO\",\"中国的首都，历史文化名城\"]}", call("searchingByIndex", "INTRO", "首都", "DEMO_CITY", "INTRO", 10, 2));
		assertEquals("{\"result\":[\"NAME\",\"Beijing Road\"]}", call("searchingByIndex", "NAME", "Beijing", "DEMO_CITY", "NAME", 10, 1));
		assertEquals("{\"result\":[\"NAME\"]}", call("searchingByIndex", "NAME", "Road", "DEMO_CITY", "NAME", 10, 1));
	}

	@Test
	public void pageCarriesBothPromptsAndTheirScripts() throws Exception {
		String page = WebTestSupport.get("/example/assistinput/assistinput.jsp");
		assertTrue(page, page.contains("onkeyup=\"searchingByDataBase('NAME',trim(this.value),'DEMO_CITY','NAME',10,1)\""));
		assertTrue(page, page.contains("onkeyup=\"searchingByIndex('INTRO',trim(this.value),'DEMO_CITY','INTRO',10,2)\""));
		for (String script : new String[] { "/framework/lib/buffalo/buffalo.js", "/framework/lib/assistinput/assistinput.js",
				"/framework/lib/assistinput/assistinput.css" }) {
			assertTrue(page, page.contains(script));
			assertEquals(script, 200, WebTestSupport.open(script).getResponseCode());
		}
	}

	@Test
	public void faultsAnswerWithTheReason() throws Exception {
		// A table name holding "; DROP" makes the call fail. The answer is then a JSON object
		// keyed "fault" whose text contains the name as given.
		String answer = call("searchingByDataBase", "NAME", "x", "DEMO_CITY; DROP", "NAME", 10, 1);
		assertTrue(answer, answer.startsWith("{\"fault\":") && answer.contains("DEMO_CITY; DROP"));
	}
}
