/*
 * Builds a chain of task instances, one per actor, where only the first starts open and only the
 * last is marked last-to-complete. endTask finishes the instance through the base class and,
 * unless it was the last one, asks the DAO to open the next instance in the chain. Priority
 * records each instance's position in the chain.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * 流转任务管理器，创建多个任务实例(任务实例之间会形成链接关系)，所有任务实例，经所有代办人处理后，才会终止并进入下一阶段。
 */
public class PassRoundTaskInstanceManage extends DefaultTaskInstanceManage implements TaskInstanceManage{
	/**
	 * 结束任务实例
	 */
	public void endTask(TaskInstance taskInstance) {
		super.endTask(taskInstance);
		// With a single actor, the only instance is both open and last, so ending it opens nothing
		// further.
		if (!taskInstance.getIsLastToComplete()){
			//获取与传递流转任务实例
			super.getTaskInstanceDao().openNextPassRoundTask(taskInstance);
		}
	}

	/**
	 * 获取任务实例链表
	 */
	public List<TaskInstance> createTasks(ExecutionContext executionContext) {
		List<TaskInstance> taskInstances = new ArrayList<TaskInstance>();
		//获取流程当前令牌
		Token token = executionContext.getToken();
		//获取任务实例对应的任务
		Task task = executionContext.getTask();
		//获取任务实例的代办人列表
		String[] actors = task.getTaskActors(token);
		if (actors != null) {
			// For actors [a, b, c]: a is open with priority 0, b is closed with priority 1, and c
			// is closed with priority 2 and marked last-to-complete. The parsers shown return
			// actors from a HashSet, so chain order need not match the expression.
			int ix = 0;
			//遍历代办人
			for (String actor : actors) {
				//构造一个任务实例
				TaskInstance taskInstance = new TaskInstance(task);
				//获取任务实例的流程令牌
				taskInstance.setToken(token);
				//设置任务实例状态
				if (ix == 0)
					taskInstance.setIsOpen(true);
				else
					taskInstance.setIsOpen(false);
				//判断任务实例是否是最后一个要执行完成的任务
				if (ix == actors.length - 1)
					taskInstance.setIsLastToComplete(true);
				else
					taskInstance.setIsLastToComplete(false);
				//设置任务优先级，根据代理人顺序而定
				taskInstance.setPriority(ix);
				//设置代办人
				taskInstance.setActor(actor);
				//执行保存
				taskInstance.create(executionContext);
				//添加到任务实例链表中
				taskInstances.add(taskInstance);
				ix++;
			}
		}
		return taskInstances;
	}
}
