package com.ixsarix.support.task.module;

import java.util.HashMap;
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

	public Map<String, Object> getParamaterMap() {
		return paramaterMap;
	}

	public abstract void execute();

	/**
	 * The Quartz entry point: Quartz creates a new instance of the task class, so the parameters
	 * come from the JobDetail's JobDataMap (QuartzOperator puts them there) before execute() runs.
	 */
	public void execute(JobExecutionContext jobExecutionContext)
			throws JobExecutionException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.putAll(jobExecutionContext.getJobDetail().getJobDataMap());
		setParamaterMap(map);
		execute();
	}

}
