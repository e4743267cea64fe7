/*
 * Bundles the token being moved with the task, task instance, action, event and subprocess
 * instance that apply at the current step; only the token is fixed at construction, and callers
 * set and clear the rest as execution proceeds.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.engine.domain.action.Action;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;

/**
 * What an action, handler or node sees while a token moves.
 */
public class ExecutionContext {

	private Token token;

	private Task task;

	/**
	 * TaskInstance.create sets this only while the task-create event fires and resets it to null
	 * afterwards.
	 */
	private TaskInstance taskInstance;

	private Action action;

	private Event event;

	/**
	 * Unset until a caller stores it; Token keeps its own subprocess field separately.
	 */
	private ProcessInstance subProcessInstance;

	public ExecutionContext( Token token ) {
		this.token = token;
	}

	public Token getToken() {
		return token;
	}

	public Task getTask() {
		return task;
	}

	public void setTask( Task task ) {
		this.task = task;
	}

	public TaskInstance getTaskInstance() {
		return taskInstance;
	}

	public void setTaskInstance( TaskInstance taskInstance ) {
		this.taskInstance = taskInstance;
	}

	public Action getAction() {
		return action;
	}

	public void setAction( Action action ) {
		this.action = action;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent( Event event ) {
		this.event = event;
	}

	public ProcessInstance getSubProcessInstance() {
		return subProcessInstance;
	}

	public void setSubProcessInstance( ProcessInstance subProcessInstance ) {
		this.subProcessInstance = subProcessInstance;
	}
}
