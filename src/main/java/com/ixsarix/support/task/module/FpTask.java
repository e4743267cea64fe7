package com.ixsarix.support.task.module;

import java.util.Map;

import org.quartz.Job;

/**
 * 定时任务执行
 * 
 */
public interface FpTask extends Job {

	/**
	 * 参数注入
	 * @param parameterMap
	 */
	public void setParamaterMap(Map<String, Object> parameterMap);
	
	/**
	 * 执行持点定时任务
	 */
	public void execute();
}
