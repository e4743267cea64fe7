/*
 * Represents one task assigned on a token and drives its life cycle. create stamps the start time,
 * saves the instance and fires the task's create event with the instance placed in the context.
 * end lets the creator for the task's type close the instance. When this instance is marked last
 * to complete and the token has no current task instances left, end also signals the token.
 * Variables come from VariableContainer, with the token's process instance as parent.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.engine.domain.def.Event;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.def.VariableContainer;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;
import com.ixsarix.support.workflow.engine.reflect.OgnlParser;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 任务实例：一个代办人在某个令牌上要完成的一项任务。
 */
public class TaskInstance extends VariableContainer implements Assignable {

	private static final long serialVersionUID = 1L;

	private Task task;

	private Token token;

	private String actor;

	private String description;

	/**
	 * Defaults are open, not finished and not last to complete, so end never moves the token until
	 * isLastToComplete is set to true.
	 */
	private boolean isOpen = true;

	private boolean isFinish = false;

	private boolean isLastToComplete = false;

	private Integer priority;

	private Date startDate;

	private Date endDate;

	public TaskInstance() {
	}

	public TaskInstance(Task task) {
		this.task = task;
		// The description is copied once; later changes to the task's description do not reach
		// this instance.
		this.description = task.getDescription();
	}

	private TaskInstanceDao getTaskInstanceDao() {
		// Looked up on every call, so it uses whichever workflow context the current thread holds
		// at that moment.
		return WfConfiguration.getInstance().getCurrentWfContext().getPersistenceFactory().getTaskInstanceDao();
	}

	/**
	 * 保存任务实例并触发task-create事件
	 */
	public void create(ExecutionContext executionContext) {
		startDate = new Date();
		// Saved before the event fires, so the event's actions work with a stored instance.
		getTaskInstanceDao().saveTaskInstances(Collections.singletonList(this));
		executionContext.setTaskInstance(this);
		task.fireEvent(Event.EVENTTYPE_TASK_CREATE, executionContext);
		// Cleared so the context does not keep pointing at this instance after the event.
		executionContext.setTaskInstance(null);
	}

	public void end() {
		end(null);
	}

	/**
	 * 结束任务：由任务类型的管理器关闭本实例；若本实例最后完成且节点上已无未完成的任务，令牌沿给定（为空时取默认）流向离开。
	 */
	public void end(String transitionName) {
		TaskInstanceFactory.getCreator(task).endTask(this);
		if (isLastToComplete) {
			List open = getTaskInstanceDao().getCurrentTaskListByToken(token);
			// A null result and an empty list both count as no open task instances.
			if (open == null || open.isEmpty()) {
				if (transitionName == null) {
					token.signal();
				} else {
					token.signal(transitionName);
				}
			}
		}
	}

	public boolean getIsCurrent() {
		// Current means open and not finished; for example, isOpen true with isFinish true is not
		// current.
		return isOpen && !isFinish;
	}

	public Node getNode() {
		return task.getNode();
	}

	/**
	 * 任务页面地址，其中的{#变量.路径}按流程实例的变量展开
	 */
	public String getProcessUrl() {
		// Requires a token, because the expressions are evaluated against its process instance.
		return new OgnlParser(token.getProcessInstance()).parseExpression(task.getUrl());
	}

	public String getType() {
		return "T";
	}

	public VariableContainer getParent() {
		return token == null ? null : token.getProcessInstance();
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public boolean getIsLastToComplete() {
		return isLastToComplete;
	}

	public void setIsLastToComplete(boolean isLastToComplete) {
		this.isLastToComplete = isLastToComplete;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
