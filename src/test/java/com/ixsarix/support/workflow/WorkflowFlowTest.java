/*
 * Runs the "types", "forkjoin" and "parent" definitions through every task kind, a fork and join,
 * and a sub-process call, and also checks the actor parsers, DAO error propagation and OGNL
 * placeholders. The helpers share piId: start creates, signals and commits an instance and records
 * its id, and tasks, end and node all look up by it, so start must run first in a test that uses
 * them. Each step commits by closing the context, so later checks read persisted state.
 */
package com.ixsarix.support.workflow;

import static com.ixsarix.support.workflow.WorkflowTestSupport.context;
import static com.ixsarix.support.workflow.WorkflowTestSupport.deploy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;
import com.ixsarix.support.workflow.engine.reflect.OgnlParser;
import com.ixsarix.support.workflow.engine.service.TaskService;
import com.ixsarix.support.workflow.module.domain.Project;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkflowFlowTest {

	/**
	 * JUnit 4 makes a new test object per test method, so this id never carries from one test to
	 * another.
	 */
	private long piId;

	@BeforeClass
	public static void deployAll() {
		deploy("types");
		deploy("forkjoin");
		deploy("sub");
		context().close();
		deploy("parent");
		context().close();
	}

	@After
	public void close() {
		context().close();
	}

	/**
	 * vars are name/value pairs, e.g. ("owner", "olga", "actors", "ann,ben") sets owner to olga
	 * and actors to "ann,ben"; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private ProcessInstance start(String name, String... vars) {
		ProcessInstance pi = context().createProcessInstance(name);
		for (int i = 0; i < vars.length; i += 2) {
			pi.setVariable(vars[i], vars[i + 1]);
		}
		pi.signal();
		piId = pi.getId();
		context().close();
		return pi;
	}

	/** The current tasks of the actor in this test's process instance. */
	private List tasks(String actor) {
		return context().getCurrentTasksByUserAndProcessInstance(actor, piId);
	}

	/** Ends the actor's only current task, then commits. */
	private void end(String actor, String node) {
		List tasks = tasks(actor);
		// The message, e.g. "ann on multi", names the step whose task count was wrong.
		assertEquals(actor + " on " + node, 1, tasks.size());
		TaskInstance ti = (TaskInstance) tasks.get(0);
		assertEquals(node, ti.getNode().getName());
		ti.end();
		context().close();
	}

	private String node() {
		return context().loadProcessInstance(piId).getRootToken().getNode().getName();
	}

	@Test
	public void everyTaskTypeWithTwoActors() {
		start("types", "owner", "olga", "actors", "ann,ben", "roles", "00001");
		end("olga", "single");
		// multi: the first to finish removes the other
		assertEquals(1, tasks("ben").size());
		end("ann", "multi");
		assertEquals("countersign", node());
		// countersign: both must finish
		end("ann", "countersign");
		assertEquals("countersign", node());
		end("ben", "countersign");
		assertEquals("passround", node());
		// pass-round over the role's users: one at a time
		String first = tasks("admin").isEmpty() ? "ann" : "admin";
		String second = first.equals("ann") ? "admin" : "ann";
		assertTrue(tasks(second).isEmpty());
		end(first, "passround");
		assertEquals("passround", node());
		end(second, "passround");
		assertNotNull(context().loadProcessInstance(piId).getEndDate());
	}

	@Test
	public void aFailedPassRoundOrMultiTaskUpdateReachesTheCaller() {
		// a token never saved cannot be bound, so both updates fail in Hibernate
		TaskInstance ti = new TaskInstance(new Task());
		ti.setToken(new Token());
		ti.setPriority(0);
		TaskInstanceDao dao = context().getPersistenceFactory().getTaskInstanceDao();
		try {
			dao.openNextPassRoundTask(ti);
			fail("the failed opening was swallowed");
		} catch (HibernateException expected) {
		}
		try {
			dao.deleteOtherMutiTask(ti);
			fail("the failed delete was swallowed");
		} catch (HibernateException expected) {
		}
	}

	@Test
	public void joinWaitsForTheLastChild() {
		ProcessInstance pi = start("forkjoin", "owner", "fred");
		assertEquals(2, tasks("fred").size());
		pi = context().loadProcessInstance(piId);
		assertEquals("taskB", pi.getRootToken().getChild("b").getNode().getName());
		// Ending the task on child token "b" advances that branch alone: b waits at "merge" while
		// the root token stays at "split" with no end date.
		TaskInstance b = (TaskInstance) context().getTaskInstanceByToken(pi.getRootToken().getChild("b")).get(0);
		b.end();
		context().close();
		pi = context().loadProcessInstance(piId);
		assertEquals("merge", pi.getRootToken().findToken("b").getNode().getName());
		assertEquals("split", pi.getRootToken().getNode().getName());
		assertNull(pi.getEndDate());
		// Ending taskA brings the last child to the join, which moves the root on to "end" and
		// sets the end date.
		end("fred", "taskA");
		assertEquals("end", node());
		assertNotNull(context().loadProcessInstance(piId).getEndDate());
	}

	@Test
	public void subProcessEndsAndResumesItsParent() {
		start("parent", "owner", "sam");
		ProcessInstance pi = context().loadProcessInstance(piId);
		assertEquals("call", pi.getRootToken().getNode().getName());
		// The parent's root token waits at "call" holding the sub-process instance; ending the
		// sub's task must end the sub and move the parent to "after".
		ProcessInstance sub = pi.getRootToken().getSubProcessInstance();
		assertEquals("sub", sub.getProcessDefinition().getName());
		List tasks = context().getCurrentTasksByUserAndProcessInstance("sam", sub.getId());
		((TaskInstance) tasks.get(0)).end();
		context().close();
		pi = context().loadProcessInstance(piId);
		assertEquals("after", pi.getRootToken().getNode().getName());
		assertNotNull(context().loadProcessInstance(sub.getId()).getEndDate());
	}

	@Test
	public void actorParsers() {
		// Parser "1" splits the list, dropping the empty entry and the repeated u1, so "u1,,u2,u1"
		// gives u1 and u2; results are sorted because their order isn't part of the check.
		String[] users = TaskService.getActorParser("1").getTaskActors("u1,,u2,u1");
		Arrays.sort(users);
		assertArrayEquals(new String[] { "u1", "u2" }, users);
		users = TaskService.getActorParser("2").getTaskActors("00001,STOCK_UNIT");
		Arrays.sort(users);
		assertArrayEquals(new String[] { "admin", "ann", "ben" }, users);
		// For an empty string parser "2" must return null, not an empty array.
		assertNull(TaskService.getActorParser("2").getTaskActors(""));
	}

	@Test
	public void ognlPlaceholdersOnNestedPaths() {
		ProcessInstance pi = context().createProcessInstance("forkjoin");
		Project project = new Project();
		project.setId(5L);
		project.setProjectNo("P-9");
		Map data = new HashMap();
		data.put("project", project);
		pi.setVariable("data", (java.io.Serializable) data);
		OgnlParser parser = new OgnlParser(pi);
		// Each {#path} walks nested properties of the instance's variables, e.g. data.project.id
		// gives 5, while the unclosed "{#" at the end stays as text.
		assertEquals("edit.do?id=5&no=P-9&x={#", parser.parseExpression("edit.do?id={#data.project.id}&no={#data.project.projectNo}&x={#"));
		// a property without a value expands like a variable without one
		assertEquals("name=null", parser.parseExpression("name={#data.project.projectName}"));
		assertEquals(Integer.valueOf(4), parser.getValue("@java.lang.Math@max(3, 4)"));
	}
}
