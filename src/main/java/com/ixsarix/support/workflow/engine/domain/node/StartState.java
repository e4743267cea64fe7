/*
 * A task node whose tasks can get task instances directly through createStartTaskInstance, using
 * the caller's context instead of node entry.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.service.TaskService;

/**
 * 开始节点：新流程实例的根令牌所在之处，其任务在实例创建时生成。
 */
public class StartState extends TaskNode {

	public void createStartTaskInstance(ExecutionContext executionContext) {
		TaskService.createTaskInstances(getTasks(), executionContext);
	}
}
