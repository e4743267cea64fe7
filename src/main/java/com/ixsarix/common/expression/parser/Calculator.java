/*
 * Stack evaluator for a postfix token array: it walks the tokens once and leaves the final number
 * as the result. setVariables must be called before eval whenever the expression contains names;
 * otherwise any name token raises ParserException.
 */
package com.ixsarix.common.expression.parser;

import com.ixsarix.common.expression.parser.oper.Operator;

import java.util.Stack;

/**
 * 计算后缀表达式的值：数字入栈；运算符按其维度出栈操作数（左操作数在前）计算后将结果入栈；
 * 其余元素作为变量名，从VariableBuilder中取值。
 */
public class Calculator {

	private VariableBuilder variables;

	public Calculator() {
	}

	public void setVariables(VariableBuilder variables) {
		this.variables = variables;
	}

	public Number eval(Object[] postfix) throws ParserException {
		Stack<Number> stack = new Stack<Number>();
		for (Object token : postfix) {
			if (token instanceof Number) {
				stack.push((Number) token);
			} else if (token instanceof Operator) {
				Operator operator = (Operator) token;
				int dimension = operator.getDimension();
				if (stack.size() < dimension) {
					throw new ParserException("operand(s) missing for operator " + operator);
				}
				Number[] operands = new Number[dimension];
				// Pops in reverse so operands[0] is the left operand; for postfix 7 2 - the array
				// becomes [7, 2], and the operator sees 7 first.
				for (int i = dimension - 1; i >= 0; i--) {
					operands[i] = stack.pop();
				}
				stack.push(operator.eval(operands));
			} else {
				// Any token that is neither a Number nor an Operator is looked up by its
				// String.valueOf text; when no builder was set, it is treated as an unknown
				// variable.
				Variable variable = variables == null ? null : variables.getVariable(String.valueOf(token));
				if (variable == null) {
					throw new ParserException("unknown variable: " + token);
				}
				stack.push(variable.getValue());
			}
		}
		// Exactly one value must remain: postfix 1 2 with no operator leaves two values and fails,
		// and an empty array leaves none.
		if (stack.size() != 1) {
			throw new ParserException("expression does not reduce to one value");
		}
		return stack.pop();
	}
}
