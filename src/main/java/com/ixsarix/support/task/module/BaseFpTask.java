package com.ixsarix.support.task.module;

import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 基Task实现类
 */
public abstract class BaseFpTask implements FpTask {

	protected Map<String, Object> paramaterMap;

	public void setParamaterMap(Map<String, Object> paramaterMap) {
		this.paramaterMap = paramaterMap;
	}

	public abstract void execute();

	/**
	 * The Quartz entry point ignores the context and runs the plain execute().
	 */
	public void execute(JobExecutionContext jobExecutionContext)
			throws JobExecutionException {
		execute();
	}

}
