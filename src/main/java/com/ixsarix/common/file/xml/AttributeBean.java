/*
 * Immutable name and value pair; both are set once in the constructor and only read afterwards.
 */
package com.ixsarix.common.file.xml;

/**
 * XML节点的属性（名称与值）
 */
public class AttributeBean {

	private String name;

	private String value;

	public AttributeBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
