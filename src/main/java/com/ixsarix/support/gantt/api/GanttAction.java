package com.ixsarix.support.gantt.api;

import java.util.List;

/**
 * 描述：接口类，定义甘特图需要实现的两个方法：获取甘特图数据和保存甘特图数据
 */
public interface GanttAction {

	/**
	 * 
	 * 说明：获取甘特图数据的接口
	 * @param ganttParam
	 * @return
	 */
	public List<GanttView> getData(GanttParam ganttParam);

	/**
	 * 
	 * 说明：甘特图数据保存接口
	 * @param ganttParam
	 * @return
	 */
	public String saveData(GanttParam ganttParam);
}
