/*
 * Flattens a task instance into a plain record for business code: actor, task name, instance
 * description, process URL and process instance. It also carries the business id and type taken
 * from the process variable BIZ_OBJECT when present. parseTaskInstances maps a list of instances
 * to these records, which TaskCreateHandler implementations receive.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.module.domain.BizProcessInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务实例操作类，为工作流引擎与业务系统之间提供信息交互pojo<list>
 * <li> 读取任务实例信息：<code>TaskActiveInfo.parseTaskInstances(List<TaskInstance> taskInstances)</code>
 * <li> 任务事件处理：<code>	public interface TaskCreateHandler</code>实现该接口，以便引擎进行异步接口触发。
 * 在业务系统中，需要根据不同的任务实例来维护不同的业务实体，
 * 因此，在本类中添加了<ul>
 * <li>任务的URL地址 
 * <li>任务对应的业务对象类型bizType
 * <li>业务对象的主键ID
 */
public class TaskActiveInfo {
	/**
	 * 任务实例的代办人
	 */
	private String actor;
	/**
	 * 任务的URL地址
	 */
	private String taskUrl;
	/**
	 * 任务的名称
	 */
	private String taskName;
	/**
	 * 任务的描述
	 */
	private String taskDescription;
	/** 流程实例 */
	private ProcessInstance processInstance;
	
	/**业务对象ID*/
	private Long bizObjectId;
	/**
	 * 处理类，用于业务系统确定具体的业务对象，与业务对象ID，共同组成业务主键
	 */
	private String bizType;
	
	public TaskActiveInfo(TaskInstance taskInstance){
		// A null task instance leaves every field null.
		if(taskInstance!=null){
			this.actor = taskInstance.getActor();
			// Requires the instance to have a token; the description comes from the instance, not
			// from its task.
			this.processInstance =  taskInstance.getToken().getProcessInstance();
			this.taskName = taskInstance.getTask().getName();
			this.taskDescription = taskInstance.getDescription();
			this.taskUrl = taskInstance.getProcessUrl();
			// BIZ_OBJECT must hold a BizProcessInstance or nothing; when it is absent, bizObjectId
			// and bizType stay null.
			BizProcessInstance bpi = (BizProcessInstance)this.processInstance.getVariable("BIZ_OBJECT");
			if(bpi!=null){
				this.bizObjectId =  bpi.getBizId();
				this.bizType = bpi.getBizType();
			}
		}
	}
	
	public static List<TaskActiveInfo> parseTaskInstances(List<TaskInstance> taskInstanceList){
		List<TaskActiveInfo> list =null;
		// Returns null, not an empty list, for null or empty input; otherwise it returns one
		// record per instance, in list order.
		if(taskInstanceList!=null && taskInstanceList.size()>0){
			list = new ArrayList<TaskActiveInfo>();
			for(TaskInstance taskInstance : taskInstanceList){
				TaskActiveInfo taskActiveInfo = new TaskActiveInfo(taskInstance);
				list.add(taskActiveInfo);
			}
		}
		return list;
	}

	public String getActor() {
		return actor;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public ProcessInstance getProcessInstance() {
		return processInstance;
	}
	
	public Long getBizObjectId() {
		return bizObjectId;
	}

	public String getBizType() {
		return bizType;
	}
	
	
	

}
