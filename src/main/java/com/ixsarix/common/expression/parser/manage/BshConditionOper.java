/*
 * Evaluates a boolean condition string with a BeanShell interpreter, after declaring each variable
 * held by the attached VariableBuilder as a double. getResult creates a fresh interpreter on every
 * call, so no declaration carries over from one evaluation to the next. The variables must be in
 * the builder before getResult runs. The condition's value is read back through a script variable
 * named result and must be a Boolean.
 */
package com.ixsarix.common.expression.parser.manage;

import bsh.Interpreter;

import com.ixsarix.common.expression.parser.Variable;
import com.ixsarix.common.expression.parser.VariableBuilder;

import java.util.Map;

/**
 * Description:<br>
 *  用Bsh解析器去实现运算规则
 */
public class BshConditionOper implements IConditionOper {

	private VariableBuilder variableBuilder = new VariableBuilder();
	
	/**
	 * Description:<br>
	 * 			声明变量后执行条件表达式
	 * @return	boolean类型的判断表达式结果
	 * 
	 * */
	public Boolean getResult(String condition) throws Exception {
		// A new interpreter per call keeps variables from an earlier condition out of this
		// evaluation.
		Interpreter bsh = new Interpreter(); // Construct an interpreter

		Map variableMap = variableBuilder.getVariableMap();
		if (variableMap != null) {
			for (Object object : variableMap.values()) {
				Variable variable = (Variable) object;
				// Each variable becomes a declaration such as " double rate = 0.5", so the value's
				// string form must be a valid BeanShell number.
				String varString = new StringBuilder(" double ").append(
						variable.getName()).append(" = ").append(
						variable.getValue()).toString();
				bsh.eval(varString);
			}
		}

		// Wrapping the condition as an assignment lets its value be fetched by name, e.g. "a > b"
		// becomes " result = (a > b)".
		String script = new StringBuilder(" result = (").append(condition)
				.append(")").toString();
		bsh.eval(script);
		Object result = bsh.get("result"); // get the result
		if (result == null) {
			throw new Exception("无法判断，请间检查变量是否都赋值，表达式是否正确");
		} else {
			// A condition that evaluates to a non-Boolean, such as "a + b", ends here with an
			// exception.
			if (result == null || !(result instanceof Boolean)) {
				throw new Exception("判断结果返回不是Boolean型，请检查判断表达式！");
			} else {
				return (Boolean) result;
			}
		}
	}

	public void setVariableBuilder(VariableBuilder variableBuilder) {
		this.variableBuilder = variableBuilder;
	}
}
