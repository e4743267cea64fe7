/*
 * Renders the audit-opinion section for one business object as a Struts component. The start step
 * evaluates the type and id expressions on the value stack and loads the matching Audit record.
 * When its status is anything other than "to audit", it writes, in order: a history table of the
 * process instance's tasks, an opinion box for each current task of the current user, and then one
 * shared hidden form with the pass and denied scripts. Each task's buttons call those scripts with
 * the task id. The script copies that task's textarea into the shared form, then submits it.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.convert.DateFormatter;
import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.apache.struts2.components.Component;

/**
 * 审核意见组件 可以重写这个类的渲染方法，以便实现样式定制
 */
public class AuditComponent extends Component {

	/**
	 * 审核类型，请参考 {@link Audit}
	 */
	private String auditType;

	/**
	 * 审核对象的ID，关联到审核业务对象的ID，比较如发票审核，则此ID为对应发票的ID
	 */
	private String auditObjectId;

	/**
	 * 当前用户。
	 */
	private String currentUser;

	/*
	 * 审核通过后反馈action或jsp
	 */
	private String passAction;
	
	/*
	 * 审核不通过后反馈action或jsp
	 */
	private String deniedAction;
	
	/**
	 * Resolved whenever a component is constructed, so the workflow configuration must already
	 * hold a current context. moduleDao below reads this field, which works because field
	 * initializers run in declaration order.
	 */
	private WfContext context = WfConfiguration.getInstance().getCurrentWfContext();

	private ModuleDao moduleDao = context.getPersistenceFactory().getModuleDao();

	public AuditComponent(ValueStack stack) {
		super(stack);
	}

	@Override
	public boolean start(Writer writer) {
		// super.start runs first, and its result is returned unchanged. An IOException while
		// rendering is only printed and does not alter that result.
		boolean result = super.start(writer);
		try {
			renderAuditItems(writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 对输出到页面的文本做HTML转义
	 * 
	 * @param text
	 * @return 转义后的文本，null时返回空串
	 */
	private static String escapeHtml(String text) {
		// null becomes "", so a missing actor or description renders as an empty cell instead of
		// failing.
		if (text == null) {
			return "";
		}
		// The ampersand is replaced first. Otherwise the &lt; produced by the next step would be
		// turned into &amp;lt;. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * <b>Description:</b>
	 * <p>
	 * 渲染历史项目
	 * </p>
	 * 
	 * @param writer
	 * @param tasks
	 * @throws IOException
	 */
	private void renderHistoryItem(Writer writer, List<TaskInstance> tasks) throws IOException {
		// Writes a header row, then one row per task in list order. An empty list yields only the
		// header row.
		writer.append("<table border=1>");
		writer.append("<tr>");
		writer.append("<td>处理人</td>");
		writer.append("<td>处理描述</td>");
		writer.append("<td>处理意见</td>");
		writer.append("<td>任务开始时间</td>");
		writer.append("<td>任务结束时间</td>");
		writer.append("</tr>");
		for (TaskInstance ti : tasks) {
			writer.append("<tr>");
			writer.append("<td>").append(escapeHtml(ti.getActor())).append("</td>");
			writer.append("<td>").append(escapeHtml(ti.getTask().getDescription())).append("</td>");
			// The opinion is read from the task variable auditNote, which is the same name as the
			// hidden form field posted by the scripts.
			String auditNote = (String) ti.getVariable("auditNote");
			writer.append("<td>").append(auditNote == null ? "" : escapeHtml(auditNote)).append("</td>");
			// Both the start and end times use minute precision, e.g. 2 PM becomes 14:00.
			writer.append("<td>").append(
					DateFormatter.toString(ti.getStartDate(), "yyyy-MM-dd HH:mm")).append(
					"</td>");
			writer.append("<td>").append(
					DateFormatter.toString(ti.getEndDate(), "yyyy-MM-dd HH:mm")).append(
					"</td>");
			writer.append("</tr>");
		}
		writer.append("</table>");
	}

	/**
	 * 渲染当前项目
	 * 
	 * @param writer
	 * @param ti
	 * @throws IOException
	 */
	private void renderCurrentItem(Writer writer, TaskInstance ti) throws IOException {

		// A task without a stored note gets an empty textarea.
		String auditNote = (String) ti.getVariable("auditNote");
		if (auditNote == null) {
			auditNote = "";
		}
		// The textarea id is auditNote followed by the task id. For task 42 that is auditNote42,
		// which is exactly what the script's 'auditNote'+tiId lookup reads when pass(42) or
		// denied(42) runs.
		writer.append("审核意见<br>").append("").append(
				"<textarea id='auditNote" + ti.getId().toString() + "'"
						+ " name='auditNote' col='50',row='2'>").append(escapeHtml(auditNote)).append(
				"</textarea>").append("<br>");

		// 当前任务拥有者
		if (ti.getIsCurrent()) {
			// The buttons appear only for a task flagged as current. Otherwise the note box is
			// shown with no way to submit it from here.
			writer.append("<input type='button' value='审核通过' onclick='pass(").append(
					ti.getId().toString()).append(")'>");
			writer.append("<input type='button' value='审核不通过' onclick='denied(").append(
					ti.getId().toString()).append(")'>");
		}
		writer.append("<br>");
	}

	/**
	 * 渲染公共内容，如表单校验、审核通过、审核不通过按钮以及审核状态
	 * 
	 * @param writer
	 * @throws IOException
	 */
	private void renderCommonContent(Writer writer) throws IOException {
		// The action is left empty here; the pass and denied scripts set it just before
		// submitting.
		writer.append("<form id='auditForm' name='auditForm' action='' method='post'>");
		writer.append("<input type='hidden' id='auditObjectId' name='auditObjectId' ").append(
				"value='").append(escapeHtml(findValue(auditObjectId).toString())).append("'>");
		writer.append("<input type='hidden' id='auditType' name='auditType' ").append("value='")
				.append(escapeHtml(findValue(auditType).toString())).append("'>");
		writer.append("<input type='hidden' id='auditNote' name='auditNote'>");
		writer.append("<input type='hidden' id='tiId' name='tiId'>");
		writer.append("</form>");
		// passAction and deniedAction are themselves evaluated on the value stack. An empty result
		// falls back to the default auditPass or auditNotPass action written below.
		String passActionValue=stack.findString(passAction);
		String deniedActionValue=stack.findString(deniedAction);
		// 脚本
		writer.append("<SCRIPT type='text/javascript'>");
		// The script is written after the form, so getElementById finds auditForm when this line
		// runs in the browser.
		writer.append("var form = document.getElementById('auditForm');");
		// pass copies the chosen task's textarea into the hidden auditNote field, stores the task
		// id in tiId, and submits. denied does the same with the denial action.
		writer.append("function pass(tiId) {form.action='").append(
				StringValidate.isEmpty(passActionValue)?"struts/pbpm/auditPass.do":passActionValue).append("';form.auditNote.value=document.getElementById(").append(
				"'auditNote'+tiId).value;form.tiId.value=tiId;form.submit();}");
		writer.append("function denied(tiId) {form.action='").append(
				StringValidate.isEmpty(deniedActionValue)?"struts/pbpm/auditNotPass.do":deniedActionValue).append("';form.auditNote.value=document.getElementById(").append(
				"'auditNote'+tiId).value;form.tiId.value=tiId;form.submit();}");
		writer.append("</SCRIPT>");
	}

	/**
	 * <b>Description:</b>
	 * <p>
	 * 渲染审核意见录入框
	 * </p>
	 * 
	 * @param writer
	 * @throws IOException
	 */
	private void renderAuditItems(Writer writer) throws IOException {
		// The actor resolved from currentUser limits the current tasks to that user. The next
		// statement parses the evaluated auditType as an Integer and auditObjectId as a Long, so
		// null or non-numeric values throw NumberFormatException before anything is written.
		String actorValue = (String) stack.findString(currentUser);
		// 获取审核对象
		Audit audit = moduleDao.findAudit(new Audit(Integer.valueOf(stack.findString(auditType)),
				Long.valueOf(stack.findString(auditObjectId))));
		// 根据当前对象流转至哪一步而决定是否显示
		// 如果当前状态为非待审、则显示审核意见及当前状态
		if (!Audit.AUDIT_STATUS_TO_AUDIT.equals(audit.getAuditStatus())) {
			// The process instance id is looked up from the audit record. Both the history list
			// and the current-task list are taken from that instance.
			Long piId = moduleDao.getProcessInstanceIdByBiz(audit);
			List<TaskInstance> historyItems = context.getHistoryTasksByProcessInstance(piId);
			List<TaskInstance> currentItems = context.getCurrentTasksByUserAndProcessInstance(
					actorValue, piId);
			// 历史项目
			writer.write("<hr>");
			writer.write("<h3>审核情况</h3>");
			renderHistoryItem(writer, historyItems);
			// 当前项目
			writer.write("<hr>");
			writer.write("<h3>当前审核</h3>");
			// A user with several current tasks gets one opinion box per task, each with its own
			// id-keyed textarea.
			for (TaskInstance ti : currentItems) {
				renderCurrentItem(writer, ti);
			}
			// The shared form and scripts are written once, after all boxes, because every box's
			// buttons refer to them.
			renderCommonContent(writer);
		}
	}

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public String getAuditObjectId() {
		return auditObjectId;
	}

	public void setAuditObjectId(String auditObjectId) {
		this.auditObjectId = auditObjectId;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public String getDeniedAction() {
		return deniedAction;
	}

	public void setDeniedAction(String deniedAction) {
		this.deniedAction = deniedAction;
	}

	public String getPassAction() {
		return passAction;
	}

	public void setPassAction(String passAction) {
		this.passAction = passAction;
	}

}
