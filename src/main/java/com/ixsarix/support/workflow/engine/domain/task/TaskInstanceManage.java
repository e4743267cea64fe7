/*
 * Strategy for creating a node's task instances and ending one of them; TaskInstanceFactory picks
 * the implementation.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;

import java.util.List;

public abstract interface TaskInstanceManage {
	public abstract List<TaskInstance> createTasks(ExecutionContext paramExecutionContext);

	public abstract void endTask(TaskInstance paramTaskInstance);
}
