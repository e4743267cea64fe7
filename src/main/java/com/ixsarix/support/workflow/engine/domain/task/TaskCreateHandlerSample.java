/*
 * Sample TaskCreateHandler that prints one line per task record to standard output.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import java.util.List;

/**
 *  样例处理类，简单输出创建好的参数信息。
 */
public class TaskCreateHandlerSample implements TaskCreateHandler{

	public void execute(List<TaskActiveInfo> list) {
		// A null list, which parseTaskInstances returns when there are no instances, prints
		// nothing; null fields print as "null".
		if(list!=null){
			for(TaskActiveInfo taskInfo :list){
				StringBuffer sb = new StringBuffer();
				sb.append("待办任务信息： ").append("待办人").append(taskInfo.getActor());
				sb.append(" 任务描述").append(taskInfo.getTaskDescription());
				sb.append(" 任务类型").append(taskInfo.getBizType());
				sb.append(" 业务主键").append(taskInfo.getBizObjectId());
				sb.append(" 操作地址").append(taskInfo.getTaskUrl());
				System.out.println(sb);
			}
		}
	}
	
}
