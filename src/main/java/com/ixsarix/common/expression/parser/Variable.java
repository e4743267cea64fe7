/*
 * Named value for expressions; the name is fixed at construction, while the value is null until
 * setValue is called.
 */
package com.ixsarix.common.expression.parser;

/**
 * 公式中的变量：名称及其数值
 */
public class Variable {

	private String name;

	private Number value;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Number getValue() {
		return value;
	}

	public void setValue(Number value) {
		this.value = value;
	}
}
