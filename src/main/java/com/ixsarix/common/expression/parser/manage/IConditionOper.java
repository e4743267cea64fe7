/*
 * Contract for evaluating a condition string to a Boolean against variables supplied through a
 * VariableBuilder, which must be set before getResult is called.
 */
package com.ixsarix.common.expression.parser.manage;

import com.ixsarix.common.expression.parser.VariableBuilder;

public interface IConditionOper {

	void setVariableBuilder(VariableBuilder variableBuilder);

	/**
	 * Description:<br> 执行条件表达式，返回boolean类型的判断表达式结果
	 * 
	 * @return boolean类型的判断表达式结果
	 * 
	 */
	Boolean getResult(String condition) throws Exception;

}
