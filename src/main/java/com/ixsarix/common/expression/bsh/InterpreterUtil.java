/*
 * Wraps one BeanShell interpreter per instance; getInstance returns a new instance on every call,
 * so variables are never shared between instances. Expressions queued with pushExpression run in
 * order at the next getResult, which then evaluates its own expression into the interpreter
 * variable result and returns that value.
 */
package com.ixsarix.common.expression.bsh;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.ArrayList;
import java.util.List;

public final class InterpreterUtil {
	private Interpreter interpreter = new Interpreter();
	private List expressionList;
	
	private InterpreterUtil() {
		
	}
	
	public static synchronized InterpreterUtil getInstance() {
		return new InterpreterUtil();
	}
	
	public void pushExpression(String expression) {
		if (expressionList == null) {
			expressionList = new ArrayList();
		}
		
		expressionList.add(expression);
	}
	
	public Object getResult(String expression) throws EvalError {
		// 先执行所有已压入的表达式，执行后清空
		if (expressionList != null && expressionList.size() > 0) {
			for (int i = 0; i < expressionList.size(); i++) {
				String expressionStr = (String) expressionList.get(i);
				interpreter.eval(expressionStr);
			}
			
			// If a queued expression throws, clear is skipped, so the whole queue runs again on
			// the next call.
			expressionList.clear();
		}
		
		// The expression is wrapped in an assignment, so it must be a single expression; for
		// example, push "a = 2", then getResult("a * 3") yields 6.
		String domainExpression = "result = (" + expression + ");";
		interpreter.eval(domainExpression);
		
		return interpreter.get("result");
	}
	
	public void importClass(String className) throws EvalError {
		interpreter.eval("import " + className + ";");
	}
	
	public void eval(String expression) throws EvalError {
		interpreter.eval(expression);
	}
	
	public void setVariable(String name, String value) throws EvalError {
		// The value is pasted in as source text, so a literal string needs its own quotes.
		interpreter.eval(name + " = " + value);
	}
	
	public void setVariable(String name, Number value) throws EvalError {
		interpreter.eval(name + " = " + value);
	}
}
