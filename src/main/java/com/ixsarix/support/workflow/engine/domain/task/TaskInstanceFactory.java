/*
 * Picks the task-instance manager for a task's type, defaulting to the single-instance manager.
 */
package com.ixsarix.support.workflow.engine.domain.task;

public class TaskInstanceFactory {
	public static TaskInstanceManage getCreator(Task task) {
		// taskType is unboxed here, so it must be non-null; 1 to 4 match TASK_TYPE_SINGLE, MULTI,
		// COUNTERSIGN and PASSROUND.
		int taskType = task.getTaskType();
		switch (taskType) {
		case 1:
			return new SingleTaskInstanceManage();
		case 2:
			return new MultiTaskInstanceManage();
		case 3:
			return new CounterSignTaskInstanceManage();
		case 4:
			return new PassRoundTaskInstanceManage();
		}
		return new SingleTaskInstanceManage();
	}
}
