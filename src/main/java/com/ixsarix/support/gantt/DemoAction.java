/*
 * Supplies sample Gantt data through GanttAction. getData returns a fixed tree: one expanded
 * summary task, UID 1, whose childList holds tasks 2 and 3, with task 2 as the predecessor of task
 * 3. saveData prints each key of the submitted log map and returns an empty string, which the
 * dispatcher wraps in a Result element.
 */
package com.ixsarix.support.gantt;

import com.ixsarix.support.gantt.api.GanttAction;
import com.ixsarix.support.gantt.api.GanttParam;
import com.ixsarix.support.gantt.api.GanttView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 示例类
 */
public class DemoAction implements GanttAction{

	public List<GanttView> getData(GanttParam ganttParam) {
		//在这里编写获取甘特图树节点数据的方法
		System.out.println("=enter the implement class=========");
		ganttParam.getParamMap();
		//一级树节点
		List<GanttView> list=new ArrayList<GanttView>();
		//下级树节点
		List<GanttView> childList=new ArrayList<GanttView>();
		//下级树节点内容
		GanttView view=new GanttView();
		view=new GanttView();
		view.setTaskUID("2");
		view.setTaskName("招标阶段");
		view.setStart("2010-11-3 08:00:00");
		view.setBaselineStart("2010-11-1 08:00:00");
		view.setFinish("2010-11-5 08:00:00");
		view.setBaselineFinish("2010-11-4 08:00:00");
		// Summary "0" and collapse "0" mark a plain leaf task, per GanttView's field notes.
		view.setSummary("0");
		view.setCollapse("0");
		view.setExtendA("标段范围");
		
		childList.add(view);
		
		view=new GanttView();
		view.setTaskUID("3");
		view.setTaskName("投标阶段");
		view.setStart("2010-11-6 08:00:00");
		view.setBaselineStart("2010-11-5 08:00:00");
		view.setFinish("2010-11-29 08:00:00");
		view.setBaselineFinish("2010-11-26 08:00:00");
		view.setSummary("0");
		view.setCollapse("0");
		view.setExtendA("标段范围");
		view.setPredecessorUID("2");
		// Type "1" means finish-to-start per GanttView and is already its default, so this call
		// leaves the link from task 2 as it was.
		view.setType("1");
		childList.add(view);
		
		
		//上级树节点
		view=new GanttView();
		view.setTaskUID("1");
		view.setTaskName("示例工程项目");
		// The summary's start and finish equal task 2's start and task 3's finish, so it spans
		// both children; it has no baseline times.
		view.setStart("2010-11-3 08:00:00");
		
		view.setFinish("2010-11-29 08:00:00");
		
		
		view.setSummary("1");
		view.setCollapse("1");
		view.setChildList(childList);
		list.add(view);
		
		
		return list;//返回甘特图树节点列表
	}


	/**
	 * 处理保存后的数据，比如存入数据库等操作
	 */
	public String saveData(GanttParam ganttParam) {
		Map<String,List<GanttView>> logMap=ganttParam.getLogMap();
		Iterator it = logMap.entrySet().iterator();
		while( it.hasNext() ){
		    Map.Entry me = (Map.Entry)it.next();
		    System.out.println("keyName is:"+me.getKey());
		    
		}

		return "";
	}

}
