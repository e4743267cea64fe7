package com.ixsarix.support.workflow.engine.domain.task;

import java.util.List;

/**
 * 任务分配事件触发接口，引擎在任务生产时，通过该接口，将创建的任务链表，返回给调用的手工业务系统。
 * 业务系统在收到后会根据任务类型进行解析，并处理异步任务相关的业务，比如：
 * 			触发邮件发送
 * 			触发短信发送
 * 			业务状态更改
 * 			事物状态控制
 * 			文件归档管理		 	
 */
public interface TaskCreateHandler {
	/**
	 * 根据实际需要完成用户自己想要实现的功能，比如短信发送通知等等。
	 * 
	 * @param list
	 */
	public abstract void execute(List<TaskActiveInfo> list);
}
