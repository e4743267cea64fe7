/*
 * Base for the task-instance managers: subclasses decide how instances are created, while endTask
 * marks an instance finished, fires the task's "task-end" event and saves it through the DAO taken
 * from the current WfContext. dynamicAssign lets a task's configured delegation pick the actor
 * before a manager falls back to the actor expression.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;
import com.ixsarix.support.workflow.engine.reflect.Delegation;

import java.util.Date;
import java.util.List;

/**
 * 流程任务实例管理类
 */
public abstract class DefaultTaskInstanceManage {
	/**
	 * Implementations must return the instances they created; the ones shown return an empty list
	 * rather than null when nothing is created.
	 */
	public abstract List<TaskInstance> createTasks(
			ExecutionContext paramExecutionContext);

	/**
	 * 任务实例结束方法
	 * 
	 * @param taskInstance
	 */
	public void endTask(TaskInstance taskInstance) {
		// 标记任务实例成为完成状态
		taskInstance.setIsFinish(true);
		// 标记任务实例成关闭状态
		taskInstance.setIsOpen(false);
		// 设置结束时间
		taskInstance.setEndDate(new Date());
		// 获取任务实例所关联的流程任务
		Task task = taskInstance.getTask();
		// 构造一个新的运行上下文
		ExecutionContext executionContext = new ExecutionContext(taskInstance.getToken());
		// The new context carries both the task and the instance so task-end listeners can read
		// them; state and end date are set first, so listeners see the instance already closed.
		executionContext.setTask(task);
		executionContext.setTaskInstance(taskInstance);
		// 触发任务结束事件
		task.fireEvent("task-end", executionContext);
		// 更新任务实例
		getTaskInstanceDao().updateTaskInstance(taskInstance);
	}

	/**
	 * 获得dao
	 */
	protected TaskInstanceDao getTaskInstanceDao() {
		// Returns null when WfConfiguration has no current context.
		TaskInstanceDao dao = null;
		//获得工作流执行环境
		WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
		//获得TaskInstanceDao实例
		if (context != null) {
			dao = context.getPersistenceFactory().getTaskInstanceDao();
		}
		return dao;
	}

	/**
	 * 根据事先指定的代理人定义，获得代理人完成流程任务分配实体类，并进行分配
	 * 
	 * @param taskInstance
	 * @param executionContext
	 */
	protected boolean dynamicAssign(TaskInstance taskInstance,
			ExecutionContext executionContext) {
		Task task = taskInstance.getTask();
		Delegation delegation = task.getAssignmentDelegation();
		if (delegation == null) {
			return false;
		}
		// Returns false when the handler fails, so the caller falls back to the actor expression.
		try {
			// The delegation's instance must implement AssignmentHandler; otherwise the
			// ClassCastException lands in the catch below and the method also returns false.
			AssignmentHandler assignmentHandler = (AssignmentHandler) delegation.getInstance();
			assignmentHandler.assign(taskInstance, executionContext);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
