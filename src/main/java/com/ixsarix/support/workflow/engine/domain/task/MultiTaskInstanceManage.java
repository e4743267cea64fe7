/*
 * Creates one independent task instance per resolved actor, each last-to-complete and bound to the
 * current token. When one instance ends, endTask finishes it through the base class first, then
 * calls deleteOtherMutiTask on the DAO for that instance.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Token;

import java.util.ArrayList;
import java.util.List;

/**
  * 移步任务管理器，创建多个任务实例,所有任务实例相互独立并各自运行。
  * 当其中一个独立任务处理完毕后，其它所有相同节点的实例，将被自动关闭。
 */
public class MultiTaskInstanceManage extends DefaultTaskInstanceManage implements TaskInstanceManage{
	/**
	 * 结束一个指定的任务实例
	 */
	public void endTask(TaskInstance taskInstance) {
		//结束任务实例
		super.endTask(taskInstance);
		//关闭其它相同节点的实例
		getTaskInstanceDao().deleteOtherMutiTask(taskInstance);
	}

	/**
	 * 创建任务实例
	 */
	public List<TaskInstance> createTasks(ExecutionContext executionContext) {
		List<TaskInstance> taskInstances = new ArrayList<TaskInstance>();
		//获取流程当前令牌
		Token token = executionContext.getToken();
		//获取任务实例对应的任务
		Task task = executionContext.getTask();
		//获取任务实例的代办人列表
		String[] actors = task.getTaskActors(token);
		// A null actor array, as when the actor type has no parser, leaves the list empty.
		if (actors != null) {
			//遍历每个代办
			for (String actor : actors) {
				//生成一个新的任务实例,并关联相关属性设置，
				TaskInstance taskInstance = new TaskInstance(task);
				taskInstance.setToken(token);
				//所有移步任务实例，均不需要经过动态分配过程
				taskInstance.setIsLastToComplete(true);
				//设置任务实例的代办为原代办
				taskInstance.setActor(actor);
				// create runs before the instance is added, so the returned list holds only
				// instances whose create call returned normally.
				taskInstance.create(executionContext);
				taskInstances.add(taskInstance);
			}
		}
		return taskInstances;
	}
}
