package com.ixsarix.support.workflow;

import com.ixsarix.support.workflow.engine.domain.action.ActionHandler;
import com.ixsarix.support.workflow.engine.domain.decision.DecisionHandler;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.task.Assignable;
import com.ixsarix.support.workflow.engine.domain.task.AssignmentHandler;

/**
 * Plug-ins the test definitions name: the decision takes variable "branch", the action records
 * the node, the assignment gives the task to variable "owner".
 */
public class WorkflowTestHandlers implements DecisionHandler, ActionHandler, AssignmentHandler {

	public String decide(ExecutionContext ctx) {
		return (String) ctx.getToken().getProcessInstance().getVariable("branch");
	}

	public void execute(ExecutionContext ctx) {
		ProcessInstance pi = ctx.getToken().getProcessInstance();
		pi.setVariable("endedAt", ctx.getToken().getNode().getName());
	}

	public void assign(Assignable assignable, ExecutionContext ctx) {
		assignable.setActor((String) ctx.getToken().getProcessInstance().getVariable("owner"));
	}
}
