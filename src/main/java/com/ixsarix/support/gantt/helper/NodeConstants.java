/*
 * Element names used by GanttXML when it writes task XML and reads change documents, plus the
 * three section names that also serve as keys of the parsed change map.
 */
package com.ixsarix.support.gantt.helper;

/**
 * 甘特图XML数据中的节点名称
 */
public class NodeConstants {
	/**
	 * UID and Name are written unchanged, but on reading they go to setTaskUID and setTaskName
	 * instead of setUID and setName.
	 */
	public static final String TASK_NODE_UID = "UID";
	
	public static final String TASK_NODE_NAME = "Name";
	
	public static final String TASK_NODE_START = "Start";
	
	public static final String TASK_NODE_FINISH = "Finish";
	
	public static final String TASK_NODE_SUMMARY = "Summary";
	
	public static final String TASK_NODE_COLLAPSE = "Collapse";
	
	public static final String TASK_NODE_READONLY = "ReadOnly";
	
	public static final String TASK_NODE_NOTES = "Notes";
	
	/**
	 * ParentUID and PreviousUID are only read: GanttXML maps them to setTaskParentUID and
	 * setTaskPreviousUID but never writes them.
	 */
	public static final String TASK_NODE_PARENTUID = "ParentUID";
	
	public static final String TASK_NODE_PREVIOUSUID = "PreviousUID";
	
	public static final String TASK_NODE_PERCENTCOMPLETE = "PercentComplete";
	
	public static final String TASK_NODE_BASELINE = "Baseline";
	
	/**
	 * This has the same text as TASK_NODE_START, and the two are told apart only by being nested
	 * inside a Baseline element.
	 */
	public static final String TASK_NODE_BASELINE_START = "Start";
	
	public static final String TASK_NODE_BASELINE_FINISH = "Finish";
	
	public static final String TASK_NODE_PREDECESSOR_LINK = "PredecessorLink";
	
	public static final String TASK_NODE_PREDECESSOR_UID = "PredecessorUID";
	
	public static final String TASK_NODE_TYPE = "Type";
	
	/**
	 * 扩展字段A
	 */
	public static final String TASK_NODE_EXTENDA = "ExtendA";
	
	/**
	 * 扩展字段B
	 */
	public static final String TASK_NODE_EXTENDB = "ExtendB";
	
	/**
	 * 扩展字段C
	 */
	public static final String TASK_NODE_EXTENDC = "ExtendC";
	
	/**
	 * <UpdateTasks></UpdateTasks>
	 */
	public static final String TASK_NODE_TASKS_UPDATE = "UpdateTasks";
	
	/**
	 * <DeleteTasks></DeleteTasks>
	 */
	public static final String TASK_NODE_TASKS_DELETE = "DeleteTasks";
	
	/**
	 * <AddTasks></AddTasks>
	 */
	public static final String TASK_NODE_TASKS_ADD = "AddTasks";
}
