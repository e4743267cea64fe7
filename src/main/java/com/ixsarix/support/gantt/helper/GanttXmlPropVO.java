/*
 * Holds one property entry from an action in the gantt configuration file: its name with the first
 * letter upper-cased, and its Spring bean ID.
 */
package com.ixsarix.support.gantt.helper;

public class GanttXmlPropVO {
	/**
	 * 在“甘特图配置文件”中，<action>的子节点，<property>中name属性的值（第一个字母大写后的值）。
	 */
	private String name;
	/**
	 * 在“甘特图配置文件”中，<action>的子节点，<property>中springBeanID属性的值。
	 */
	private String springBeanID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpringBeanID() {
		return springBeanID;
	}

	public void setSpringBeanID(String springBeanID) {
		this.springBeanID = springBeanID;
	}
}
