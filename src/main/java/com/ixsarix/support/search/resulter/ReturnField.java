/*
 * Holds a single field name, set once by the constructor and readable only through its getter.
 */
package com.ixsarix.support.search.resulter;

/**
 * 查询结果中要返回的字段
 */
public class ReturnField {

	private String fieldName;

	public ReturnField(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
