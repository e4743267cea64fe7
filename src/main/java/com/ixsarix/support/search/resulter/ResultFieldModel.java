/*
 * Pairs a requested return field with the string value read for it from one hit document; both
 * stay null until set.
 */
package com.ixsarix.support.search.resulter;

public class ResultFieldModel {

	private ReturnField returnField;
	private String value;

	public ReturnField getFieldModel() {
		return returnField;
	}

	public void setFieldModel(ReturnField returnField) {
		this.returnField = returnField;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
