/*
 * Creates one task instance per actor resolved from the task's actor expression, each bound to the
 * current token and marked last-to-complete. Ending an instance uses the inherited
 * DefaultTaskInstanceManage.endTask unchanged, so no chaining or sibling cleanup happens here.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * 会签任务管理器，创建多个任务实例,所有任务实例，经所有代办人会签后，才会终止并进入下一阶段
 */
public class CounterSignTaskInstanceManage extends DefaultTaskInstanceManage implements TaskInstanceManage{ 
	/**
	 * Returns an empty list when the task has no parser for its actor type, because getTaskActors
	 * then yields null.
	 */
	public List<TaskInstance> createTasks(ExecutionContext executionContext) {
		List<TaskInstance> taskInstances = new ArrayList<TaskInstance>();
		//获取流程当前令牌
		Token token = executionContext.getToken();
		//获取任务实例对应的任务
		Task task =  executionContext.getTask();
		//获取任务实例的代办人列表
		String[] actors = task.getTaskActors(token);
		//当代办列表不为空
		if (actors != null)
		{
			//遍历每个代办
			for (String actor : actors)
			{
				//生成一个新的任务实例,并关联相关属性设置，
				TaskInstance taskInstance = new TaskInstance(task);
				taskInstance.setToken(token);
				//所有任务实例，均不需要经过动态分配
				taskInstance.setIsLastToComplete(true);
				taskInstance.setActor(actor);
				//创建任务实例
				taskInstance.create(executionContext);
				//列表中添加到实例
				taskInstances.add(taskInstance);
			}
		}
		return taskInstances;
	}
}
