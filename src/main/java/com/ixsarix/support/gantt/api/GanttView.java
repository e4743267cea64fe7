/*
 * Holds one Gantt task, read and written through getter and setter pairs. Every field is a String,
 * including times, flags and percentages, and no setter checks its value. childList nests further
 * GanttView objects, so a list of these forms the task tree that GanttAction.getData returns and
 * the dispatcher turns into XML.
 */
package com.ixsarix.support.gantt.api;

import java.util.List;

public class GanttView {
	private String taskUID; //任务唯一标识
	private String taskParentUID; //任务父UID
	private String taskPreviousUID; //任务前置任务UID

	private String summary; //是否集团任务（0 否 1 是）
	private String taskID;  //任务编号
	private String start;  //开始时间
	private String finish;//结束时间
	private String taskName; //任务名称
	private String readOnly;//是否只读
	private String percentComplete;//完成百分比
	private String notes;//备注
	private String actualStart;//实际开始时间
	private String actualFinish;//实际结束时间
	private String className;//样式名称
	private String collapse;//集团任务是否展开（0 折叠 1 展开）
	private String critical;//是否是关键路径
	private String baselineStart;//基准开始时间
	private String baselineFinish;//基准结束时间
	private String predecessorUID;//父级任务（对前置任务来说）UID
	private String successorUID;//后续任务（对后置任务来说）UID
	/**
	 * Defaults to "1", so a view that never calls setType reports finish-to-start; setType(null)
	 * clears it.
	 */
	private String type="1";//连接任务类型（1：完成-开始 2：开始-开始 3：开始-完成 4：完成-完成 5：转化型）
	private String resouceUID;
	
	/**
	 * Null until setChildList is called; in DemoAction the summary task sets it and the leaf tasks
	 * leave it null.
	 */
	private List<GanttView> childList;//子级列表
	
	private String extendA;//扩展字段A
	private String extendB;//扩展字段B
	private String extendC;//扩展字段C
	
	
	public String getTaskUID() {
		return taskUID;
	}
	/**
	 * Other views point at this value: in DemoAction, task 3 stores "2" as its predecessorUID to
	 * link to task 2.
	 */
	public void setTaskUID(String taskUID) {
		this.taskUID = taskUID;
	}
	public String getSummary() {
		return summary;
	}
	/**
	 * Expected to be "0" or "1" per the field note, but any other string is stored as given.
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getReadOnly() {
		return readOnly;
	}
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}
	public String getPercentComplete() {
		return percentComplete;
	}
	/**
	 * Kept as text, so a value such as "50" has to be parsed by whoever needs a number.
	 */
	public void setPercentComplete(String percentComplete) {
		this.percentComplete = percentComplete;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getActualStart() {
		return actualStart;
	}
	public void setActualStart(String actualStart) {
		this.actualStart = actualStart;
	}
	public String getActualFinish() {
		return actualFinish;
	}
	public void setActualFinish(String actualFinish) {
		this.actualFinish = actualFinish;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getCollapse() {
		return collapse;
	}
	/**
	 * Per the field note, "1" shows a summary task's children expanded and "0" shows them
	 * collapsed.
	 */
	public void setCollapse(String collapse) {
		this.collapse = collapse;
	}
	public String getCritical() {
		return critical;
	}
	public void setCritical(String critical) {
		this.critical = critical;
	}
	public String getBaselineStart() {
		return baselineStart;
	}
	public void setBaselineStart(String baselineStart) {
		this.baselineStart = baselineStart;
	}
	public String getBaselineFinish() {
		return baselineFinish;
	}
	public void setBaselineFinish(String baselineFinish) {
		this.baselineFinish = baselineFinish;
	}
	public String getResouceUID() {
		return resouceUID;
	}
	public void setResouceUID(String resouceUID) {
		this.resouceUID = resouceUID;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this view's children.
	 */
	public List<GanttView> getChildList() {
		return childList;
	}
	/**
	 * Stores the caller's list reference, so items the caller adds later show up here too.
	 */
	public void setChildList(List<GanttView> childList) {
		this.childList = childList;
	}
	public String getExtendA() {
		return extendA;
	}
	public void setExtendA(String extendA) {
		this.extendA = extendA;
	}
	public String getExtendB() {
		return extendB;
	}
	public void setExtendB(String extendB) {
		this.extendB = extendB;
	}
	public String getExtendC() {
		return extendC;
	}
	public void setExtendC(String extendC) {
		this.extendC = extendC;
	}
	public String getTaskParentUID() {
		return taskParentUID;
	}
	public void setTaskParentUID(String taskParentUID) {
		this.taskParentUID = taskParentUID;
	}
	public String getPredecessorUID() {
		return predecessorUID;
	}
	/**
	 * Together with type, this describes one dependency: the predecessor's UID and the kind of
	 * link to it.
	 */
	public void setPredecessorUID(String predecessorUID) {
		this.predecessorUID = predecessorUID;
	}
	public String getSuccessorUID() {
		return successorUID;
	}
	public void setSuccessorUID(String successorUID) {
		this.successorUID = successorUID;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTaskPreviousUID() {
		return taskPreviousUID;
	}
	/**
	 * taskPreviousUID is separate from predecessorUID; setting one leaves the other unchanged.
	 */
	public void setTaskPreviousUID(String taskPreviousUID) {
		this.taskPreviousUID = taskPreviousUID;
	}
	
}
