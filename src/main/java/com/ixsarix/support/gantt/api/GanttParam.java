/*
 * Carries one Gantt request between front end and back end: plain string parameters, plus lists of
 * changed tasks grouped by change kind.
 */
package com.ixsarix.support.gantt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：甘特图请求参数，封装请求参数（paramMap）及前台发送的任务变更（logMap：AddTasks、UpdateTasks、DeleteTasks）
 */
public class GanttParam {

	/**
	 * Both maps start empty, so the getters return null only if a setter was given null.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();

	private Map<String, List<GanttView>> logMap = new HashMap<String, List<GanttView>>();

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	/**
	 * The setter replaces the map reference and does not copy its contents.
	 */
	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public Map<String, List<GanttView>> getLogMap() {
		return logMap;
	}

	public void setLogMap(Map<String, List<GanttView>> logMap) {
		this.logMap = logMap;
	}
}
