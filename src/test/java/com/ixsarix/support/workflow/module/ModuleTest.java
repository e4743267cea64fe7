/*
 * Tests the business layer over the "core" and "auditflow" definitions: binding a business object
 * to an instance, the module DAO's definitions, projects and audits, and the audit tags rendered
 * from a value stack. Work goes through the current context and is committed by closing it, and
 * the @After close commits whatever a test leaves open.
 */
package com.ixsarix.support.workflow.module;

import static com.ixsarix.support.workflow.WorkflowTestSupport.context;
import static com.ixsarix.support.workflow.WorkflowTestSupport.deploy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsarix.common.tag.AuditComponent;
import com.ixsarix.common.tag.AuditSubmitComponent;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.ixsarix.support.workflow.module.domain.BizProcessDefinition;
import com.ixsarix.support.workflow.module.domain.Project;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.config.providers.XWorkConfigurationProvider;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;
import com.workflow.pbpm.base.PageList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModuleTest {

	@BeforeClass
	public static void deployAll() {
		deploy("core");
		deploy("auditflow");
		context().close();
	}

	@After
	public void close() {
		context().close();
	}

	/**
	 * Looked up on each call, so it always goes through the current context.
	 */
	private static ModuleDao dao() {
		return context().getPersistenceFactory().getModuleDao();
	}

	/**
	 * Saves a project with number "NO-" plus its name, e.g. "bind" gives "NO-bind", which the
	 * rebinding test reads back.
	 */
	private static Project project(String name) {
		Project project = new Project();
		project.setProjectName(name);
		project.setProjectNo("NO-" + name);
		dao().createProject(project);
		return project;
	}

	@Test
	public void bindsAndRebindsABusinessObject() {
		WfContext ctx = context();
		ProcessInstance first = ctx.createProcessInstance("core");
		ProcessInstance second = ctx.createProcessInstance("core");
		Project project = project("bind");
		// Binding ties project to first; rebinding must move it to second, which then holds the
		// project under "BIZ_OBJECT", and a project never bound finds no instance.
		ctx.bindBizWithProcessInstance(project, first);
		ctx.close();
		assertEquals(first.getId(), ctx.loadProcessInstanceByBiz(project).getId());
		ctx.reBindBizWithProcessInstance(project, second);
		ctx.close();
		assertEquals(second.getId(), ctx.getProcessInstanceIdByBiz(project));
		Project held = (Project) ctx.loadProcessInstance(second.getId()).getVariable("BIZ_OBJECT");
		assertEquals("NO-bind", held.getProjectNo());
		assertNull(ctx.loadProcessInstanceByBiz(project("unbound")));
	}

	@Test
	public void businessDefinitionsProjectsAndAudits() {
		BizProcessDefinition bpd = new BizProcessDefinition();
		bpd.setName("module-test-flow");
		bpd.setStatus(0);
		dao().saveOrUpdateBizProcessDefinition(bpd);
		Project project = project("listed");
		context().close();

		// The filter "module-test" is a prefix of the saved "module-test-flow"; the search must
		// find it once in both the page and the count.
		BizProcessDefinition filter = new BizProcessDefinition();
		filter.setName("module-test");
		PageList page = new PageList();
		dao().findBizProcessDefinitionList(page, filter);
		assertEquals(1, page.getList().size());
		assertEquals(1, dao().getBizProcessDefinitionListCount(filter));
		boolean found = false;
		for (Object o : dao().getProjectList()) {
			found |= project.getId().equals(((Project) o).getId());
		}
		assertTrue(found);

		// The definition is named by the business definition's id; after deploying it the test
		// expects that record to show status 1, the new pd id and pd version 1.
		String xml = "<process-definition name='" + bpd.getId() + "'><start-state name='s'/></process-definition>";
		ProcessDefinition pd = ProcessDefinition.parseXmlInputStream(new ByteArrayInputStream(xml.getBytes()));
		dao().deployBizProcessDefinition(pd);
		context().close();
		bpd = dao().findBizProcessDefinition(bpd.getId());
		assertEquals(Integer.valueOf(1), bpd.getStatus());
		assertEquals(pd.getId(), bpd.getPdId());
		assertEquals(Integer.valueOf(1), bpd.getPdVersion());

		Audit audit = new Audit(Audit.AUDIT_TYPE_PROJECT, project.getId());
		audit.setAuditStatus(5);
		// The first call stores an audit for the project; a second call with a fresh Audit of the
		// same type and object must return the same row, and the status then reads 6.
		dao().updateAuditStatus(audit);
		context().close();
		Audit changed = new Audit(Audit.AUDIT_TYPE_PROJECT, project.getId());
		changed.setAuditStatus(6);
		assertEquals(audit.getId(), dao().updateAuditStatus(changed).getId());
		context().close();
		assertEquals(Integer.valueOf(6), dao().findAudit(new Audit(Audit.AUDIT_TYPE_PROJECT, project.getId())).getAuditStatus());
	}

	@Test
	public void startHandlerBindsTheAuditAndTheTagsRenderIt() throws Exception {
		WfContext ctx = context();
		Project project = project("audited");
		ProcessInstance pi = ctx.createProcessInstance("auditflow");
		pi.setVariable("projectId", project.getId().toString());
		pi.setVariable("auditor", "audra");
		// Signalling leaves the start node; the start handler is expected to create the project's
		// audit with AUDIT_STATUS_TO_AUDIT and bind it to this instance.
		pi.signal();
		ctx.close();
		Audit audit = dao().findAudit(new Audit(Audit.AUDIT_TYPE_PROJECT, project.getId()));
		assertEquals(Audit.AUDIT_STATUS_TO_AUDIT, audit.getAuditStatus());
		assertEquals(pi.getId(), ctx.getProcessInstanceIdByBiz(audit));

		// The tag setters take names looked up on the value stack, so type, objectId, user and
		// passUrl resolve to this map's entries once it is pushed.
		Map values = new HashMap();
		values.put("type", Audit.AUDIT_TYPE_PROJECT);
		values.put("objectId", project.getId());
		values.put("user", "audra");
		values.put("passUrl", "struts/pbpm/pass1.do");
		ValueStack stack = valueStack();
		stack.push(values);

		AuditSubmitComponent submit = new AuditSubmitComponent(stack);
		submit.setAuditType("type");
		submit.setAuditObjectId("objectId");
		// Before the audit starts only the submit tag shows its button, and the audit tag renders
		// nothing.
		assertTrue(render(submit).contains("<input type='submit' value='提交审核'>"));
		AuditComponent auditTag = audit(stack);
		assertEquals("", render(auditTag));

		((TaskInstance) ctx.getCurrentTasksByUserAndProcessInstance("audra", pi.getId()).get(0)).end();
		audit.setAuditStatus(1);
		dao().updateAuditStatus(audit);
		ctx.close();
		assertEquals("", render(submit));
		String html = render(audit(stack));
		TaskInstance current = (TaskInstance) ctx.getCurrentTasksByUserAndProcessInstance("audra", pi.getId()).get(0);
		assertTrue(html, html.contains("<td>audra</td><td>submit &lt;it&gt;</td>"));
		assertTrue(html, html.contains("onclick='pass(" + current.getId() + ")'"));
		assertTrue(html, html.contains("form.action='struts/pbpm/pass1.do'"));
		values.put("user", "nobody");
		assertFalse(render(audit(stack)).contains("onclick='pass("));
	}

	private static AuditComponent audit(ValueStack stack) {
		AuditComponent tag = new AuditComponent(stack);
		tag.setAuditType("type");
		tag.setAuditObjectId("objectId");
		tag.setCurrentUser("user");
		tag.setPassAction("passUrl");
		tag.setDeniedAction("passUrl");
		return tag;
	}

	private static String render(org.apache.struts2.components.Component component) {
		StringWriter out = new StringWriter();
		component.start(out);
		return out.toString();
	}

	/**
	 * Builds an XWork configuration with its default provider so a ValueStackFactory comes from
	 * its container without a web container.
	 */
	private static ValueStack valueStack() {
		ConfigurationManager manager = new ConfigurationManager();
		manager.addContainerProvider(new XWorkConfigurationProvider());
		return manager.getConfiguration().getContainer().getInstance(ValueStackFactory.class).createValueStack();
	}
}
