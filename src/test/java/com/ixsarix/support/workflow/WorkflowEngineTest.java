/*
 * Exercises the "core" definition: deploy versioning, the parsed node graph, a run through its
 * task and decision, a decision that fails, and variable scope across sessions. Tests commit by
 * closing the shared context, and the @After close commits anything a test left open. The class
 * setup deploys "core" twice, so every test sees version 2.
 */
package com.ixsarix.support.workflow;

import static com.ixsarix.support.workflow.WorkflowTestSupport.context;
import static com.ixsarix.support.workflow.WorkflowTestSupport.deploy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.node.Decision;
import com.ixsarix.support.workflow.engine.domain.node.StartState;
import com.ixsarix.support.workflow.engine.domain.node.TaskNode;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkflowEngineTest {

	/**
	 * Deploying one name twice must give versions 1 and 2; the close commits both before any test
	 * runs.
	 */
	@BeforeClass
	public static void deployTwice() {
		ProcessDefinition first = deploy("core");
		ProcessDefinition second = deploy("core");
		assertEquals(Integer.valueOf(1), first.getVersion());
		assertEquals(Integer.valueOf(2), second.getVersion());
		context().close();
	}

	@After
	public void close() {
		context().close();
	}

	@Test
	public void parsesTheGraphAndUsesTheLatestVersion() {
		ProcessDefinition pd = context().findLatestProcessDefinition("core");
		assertEquals(Integer.valueOf(2), pd.getVersion());
		assertTrue(pd.getStartState() instanceof StartState);
		assertTrue(pd.getNode("work") instanceof TaskNode);
		// The cast holds only if "check" parses as a Decision; leaving transitions are looked up
		// by name, and "left" must be the default one.
		Decision check = (Decision) pd.getNode("check");
		assertEquals("endRight", check.getLeavingTransition("right").getToNode().getName());
		assertEquals("left", check.getDefaultLeavingTransition().getName());
		assertEquals("Decision(check)", check.toString());
	}

	@Test
	public void runsThroughTaskAndBothDecisionBranches() {
		assertEquals("endLeft", run("left", "alice"));
		assertEquals("endRight", run("right", "bob"));
	}

	/**
	 * Drives one instance from start to end and returns the node name the action stored in
	 * "endedAt", e.g. "endLeft" for branch "left"; the owner variable picks who gets the "work"
	 * task.
	 */
	private String run(String branch, String actor) {
		WfContext ctx = context();
		ProcessInstance pi = ctx.createProcessInstance("core");
		assertEquals("start", pi.getRootToken().getNode().getName());
		pi.setVariable("owner", actor);
		pi.setVariable("branch", branch);
		pi.signal();
		assertEquals("work", pi.getRootToken().getNode().getName());
		List tasks = ctx.getCurrentTaskList(actor);
		assertEquals(1, tasks.size());
		TaskInstance ti = (TaskInstance) tasks.get(0);
		assertEquals("do it", ti.getDescription());
		long piId = pi.getId();
		// Each close commits; the task and then the instance are reloaded by id, so ending and
		// checking run on persisted state.
		ctx.close();

		ti = ctx.getTaskInstance(ti.getId());
		ti.end();
		ctx.close();

		pi = ctx.loadProcessInstance(piId);
		assertNotNull(pi.getEndDate());
		assertTrue(ctx.getCurrentTaskList(actor).isEmpty());
		// The actor's history list must hold exactly the one task just ended.
		assertEquals(1, ctx.getHistroyTaskList(actor).size());
		return (String) pi.getVariable("endedAt");
	}

	@Test
	public void aFailingDecisionKeepsTheTokenAtTheDecision() {
		WfContext ctx = context();
		ProcessInstance pi = ctx.createProcessInstance("core");
		pi.setVariable("owner", "dora");
		// the handler reads "branch" as a String, so a number makes it throw
		pi.setVariable("branch", Integer.valueOf(1));
		pi.signal();
		TaskInstance ti = (TaskInstance) ctx.getCurrentTaskList("dora").get(0);
		try {
			// Ending the task moves the token into "check", where the handler's cast fails; the
			// engine must wrap the ClassCastException in a RuntimeException and leave the token at
			// the decision with no end date.
			ti.end();
			fail("the failed decision took a transition");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ClassCastException);
		}
		assertEquals("check", pi.getRootToken().getNode().getName());
		assertNull(pi.getEndDate());
	}

	@Test
	public void variablesSurviveANewSession() {
		WfContext ctx = context();
		ProcessInstance pi = ctx.createProcessInstance("core");
		pi.setVariable("owner", "carol");
		pi.setVariable("amount", Integer.valueOf(42));
		pi.signal();
		TaskInstance ti = (TaskInstance) ctx.getCurrentTaskList("carol").get(0);
		ti.setVariable("note", "checked");
		ti.setVariable("amount", Integer.valueOf(7));
		Long piId = pi.getId();
		Long tiId = ti.getId();
		ctx.close();

		pi = ctx.loadProcessInstance(piId);
		ti = ctx.getTaskInstance(tiId);
		// Instance variables show through the task ("owner"), the task's own "amount" of 7 shadows
		// the instance's 42, and "note" set on the task stays off the instance.
		assertEquals(Integer.valueOf(42), pi.getVariable("amount"));
		assertEquals(Integer.valueOf(7), ti.getVariable("amount"));
		assertEquals("checked", ti.getVariable("note"));
		assertEquals("carol", ti.getVariable("owner"));
		assertNull(pi.getVariable("note"));
	}
}
