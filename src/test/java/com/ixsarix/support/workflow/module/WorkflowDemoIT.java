/*
 * Drives the demo over HTTP as admin, ann and ben, each signed in once for the class through
 * FilterIT.signIn. page and write go through request, which adds the user's cookie under PBPM;
 * write posts a form and expects a 302, page expects 200 and decodes GBK, and hasTask scans a
 * user's task list for a link to a page and project. Tests create projects through the create
 * form, move them through edit, audits and release, and check task lists, the audit page and the
 * Ajax configuration service.
 */
package com.ixsarix.support.workflow.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;
import com.ixsarix.common.filter.FilterIT;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The workflow demo (DemoAction, its pages and the Ajax service), signed in through the stand-in. */
public class WorkflowDemoIT {

	private static final String PBPM = "/struts/pbpm/";

	private static String admin;
	private static String ann;
	private static String ben;

	@BeforeClass
	public static void signIn() throws Exception {
		admin = FilterIT.signIn("admin", "");
		ann = FilterIT.signIn("ann", "");
		ben = FilterIT.signIn("ben", "");
	}

	/**
	 * Every request carries the user's cookie and a Referer on the same site; with a form the body
	 * is sent as ISO-8859-1 bytes, so callers URL-encode non-ASCII values first, as project does
	 * in GBK.
	 */
	private static HttpURLConnection request(String path, String form, String cookie) throws Exception {
		HttpURLConnection conn = WebTestSupport.open(PBPM + path);
		conn.setRequestProperty("Cookie", cookie);
		conn.setRequestProperty("Referer", WebTestSupport.BASE + "/index.jsp");
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("ISO-8859-1"));
			out.close();
		}
		return conn;
	}

	private static String page(String path, String cookie) throws Exception {
		HttpURLConnection conn = request(path, null, cookie);
		assertEquals(path, 200, conn.getResponseCode());
		return WebTestSupport.read(conn, "GBK");
	}

	/** A writing action answers with a redirect to a list page. */
	private static void write(String path, String form, String cookie) throws Exception {
		assertEquals(path, 302, request(path, form, cookie).getResponseCode());
	}

	/**
	 * Returns the first group of the first match, failing the test and naming the regex when
	 * nothing matches.
	 */
	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex, m.find());
		return m.group(1);
	}

	/**
	 * Takes the demo definition's id from the create form, saves a project under it, and returns
	 * the new id from its list row; the name goes into the regex unquoted, so it must hold no
	 * regex metacharacters.
	 */
	private static String project(String name) throws Exception {
		String pdId = find("<option value=\"(\\d+)\">项目审核演示</option>", page("toCreateProject.do", admin));
		String n = URLEncoder.encode(name, "GBK");
		write("saveProject.do", "pdId=" + pdId + "&projectName=" + n + "&projectNo=NO-" + n, admin);
		return find("<td>(\\d+)</td>\\s*<td class=\"name\">" + name + "</td>", page("projectList.do", admin));
	}

	/**
	 * The closing quote after the id keeps project 1 from matching a link for project 12.
	 */
	private static boolean hasTask(String cookie, String page, String projectId) throws Exception {
		return page("taskList.do", cookie).contains(page + ".do?projectId=" + projectId + "\"");
	}

	private static String ajax(String flowId, String user) throws Exception {
		HttpURLConnection conn = WebTestSupport.open("/bfapp/workFlowAjaxService.getProcessDefinitionConfiguration");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		// Arguments go as repeated "arg" fields in order, here the flow id then the user.
		out.write(("arg=" + flowId + "&arg=" + user).getBytes("ISO-8859-1"));
		out.close();
		assertEquals(200, conn.getResponseCode());
		return WebTestSupport.read(conn, "UTF-8");
	}

	@Test
	public void walksAProjectThroughItsAudits() throws Exception {
		String id = project("Bridge");
		assertTrue(hasTask(admin, "toEditProject", id));
		assertTrue(page("auditProject.do?projectId=" + id, admin).contains("<input type='submit' value='提交审核'>"));

		// Editing ends admin's edit task and should open two audits for ann, toAudit1 and
		// toAudit3.
		write("editProject.do", "projectId=" + id + "&projectName=Bridge2&projectNo=B-2", admin);
		assertFalse(hasTask(admin, "toEditProject", id));
		assertTrue(page("toEditProject.do?projectId=" + id, admin).contains("Bridge2 (B-2)"));
		assertTrue(hasTask(ann, "toAudit1", id));
		assertTrue(hasTask(ann, "toAudit3", id));

		// noPass1 leaves ann's toAudit1 task in place; only pass1 ends it and hands toAudit2 to
		// ben.
		write("noPass1.do", "projectId=" + id, ann);
		assertTrue(hasTask(ann, "toAudit1", id));
		write("pass1.do", "projectId=" + id, ann);
		assertFalse(hasTask(ann, "toAudit1", id));
		assertTrue(hasTask(ben, "toAudit2", id));
		write("pass3.do", "projectId=" + id, ann);
		assertFalse(hasTask(ann, "toAudit3", id));

		String flowId = find("<span id=\"flowId\">(\\d+)</span>", page("viewProcess.do?projectId=" + id, ben));
		String json = ajax(flowId, "ben");
		assertTrue(json, json.contains("{\"nodeName\":\"经理审核项目\",\"nodeUrl\":\"struts/pbpm/toAudit2.do?projectId=" + id + "\"}"));
		assertTrue(json, json.contains("\"pdContent\":\"\\u003c?xml"));
		assertTrue(json, json.contains("\"piId\":" + flowId));

		write("pass2.do", "projectId=" + id, ben);
		assertTrue(hasTask(admin, "toRelease", id));
		write("release.do", "projectId=" + id, admin);
		assertFalse(hasTask(admin, "toRelease", id));
		assertTrue(ajax(flowId, "admin").contains("\"currentNodes\":[{\"nodeName\":\"结束\",\"nodeUrl\":null}]"));
		String history = page("viewTask.do?piId=" + flowId, admin);
		for (String task : new String[] { "编辑项目", "副经理审核项目", "财务审核项目", "经理审核项目", "发布公告" }) {
			assertTrue(task, history.contains(">" + task + "</a>"));
		}
	}

	@Test
	public void editingOneProjectLeavesAnotherAtTheEditNode() throws Exception {
		String a = project("Dam");
		String b = project("Weir");
		write("editProject.do", "projectId=" + b + "&projectName=Weir&projectNo=W-2", admin);
		assertFalse(hasTask(admin, "toEditProject", b));
		assertTrue(hasTask(admin, "toEditProject", a));
	}

	@Test
	public void aChineseNameShowsInTheProjectList() throws Exception {
		project("水库 B");
	}

	@Test
	public void annSubmitsTheAuditThenPassesItOnTheAuditTag() throws Exception {
		String id = project("Canal");
		write("editProject.do", "projectId=" + id + "&projectName=Canal&projectNo=C-2", admin);
		String audit = page("auditProject.do?projectId=" + id, ann);
		// The form action is relative to the page's base href; joined they must give the full
		// submitAudit path.
		String base = find("<base href=\"([^\"]*)\"", audit);
		assertEquals(PBPM + "submitAudit.do", base + find("<form action='([^']*)'", audit));
		HttpURLConnection conn = request("submitAudit.do", "auditType=1&auditObjectId=" + id, ann);
		assertEquals(302, conn.getResponseCode());
		assertTrue(conn.getHeaderField("Location").endsWith(PBPM + "auditProject.do?projectId=" + id));

		audit = page("auditProject.do?projectId=" + id, ann);
		assertFalse(audit.contains("提交审核"));
		assertEquals(PBPM + "pass1.do?projectId=" + id, base + find("form.action='([^']*)'", audit));
		String tiId = find("onclick='pass\\((\\d+)\\)'", audit);
		write("pass1.do?projectId=" + id, "auditObjectId=" + id + "&auditType=1&auditNote=&tiId=" + tiId, ann);
		assertFalse(hasTask(ann, "toAudit1", id));
		assertTrue(hasTask(ben, "toAudit2", id));
	}

	@Test
	public void processTaskEndsATaskAndProcessTaskListShowsTheToken() throws Exception {
		String id = project("Tunnel");
		String tasks = page("taskList.do", admin);
		// Newlines become spaces so .*? can span the whole row, which yields the task id from its
		// first cell and the token id from a link.
		String row = find("(<tr>\\s*<td>\\d+</td>\\s*<td class=\"task\"><a href=\"[^\"]*toEditProject.do\\?projectId=" + id + "\">.*?</tr>)", tasks.replace('\n', ' '));
		String tiId = find("<td>(\\d+)</td>", row);
		String tokenId = find("tokenId=(\\d+)", row);
		assertTrue(page("processTaskList.do?tokenId=" + tokenId, admin).contains("toEditProject.do?projectId=" + id));
		// processTask gets only the task id; ending the edit task moves the project to ann's first
		// audit.
		write("processTask.do", "ti.id=" + tiId, admin);
		assertFalse(hasTask(admin, "toEditProject", id));
		assertTrue(hasTask(ann, "toAudit1", id));
	}
}
