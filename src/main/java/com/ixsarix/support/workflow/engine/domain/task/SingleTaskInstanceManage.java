/*
 * Creates exactly one task instance for the current token. The actor comes from the task's
 * assignment delegation when one is set and succeeds. Otherwise it comes from the task's actor
 * expression, evaluated with OGNL against the process instance.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.reflect.OgnlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个任务实例管理类
 */
public class SingleTaskInstanceManage extends DefaultTaskInstanceManage implements TaskInstanceManage {

	/**
	 * 根据当前节点的任务信息构造任务实例列表（本处为构造一个任务实例链表）
	 */
	public List<TaskInstance> createTasks(ExecutionContext executionContext) {
		List<TaskInstance> taskInstances = new ArrayList<TaskInstance>();
		//获取流程执行令牌
		Token token = executionContext.getToken();
		//获取节点上的流程任务
		Task task = executionContext.getTask();

		TaskInstance taskInstance = new TaskInstance(task);
		taskInstance.setToken(token);

		//如果动态分配成功，则不需要设置代办的执行组，反之，则将挂带办作为其任务组
		boolean isDynamicAssigned = dynamicAssign(taskInstance, executionContext);
		// Dynamic assignment takes precedence. The expression is used only when no delegation is
		// configured or its handler fails.
		if (!isDynamicAssigned) {
			// The evaluated expression is stored as one actor string and is not split by an
			// ActorParser, so a value such as "a,b" stays a single actor value.
			OgnlParser ognlParser = new OgnlParser(token.getProcessInstance());
			String actors = ognlParser.parseExpression(task.getActorExpression());
			taskInstance.setActor(actors);
		}
		//设置最后完成
		taskInstance.setIsLastToComplete(true);
		//执行创建
		taskInstance.create(executionContext);
		taskInstances.add(taskInstance);
		return taskInstances;
	}

}
