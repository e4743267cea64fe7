/*
 * Evaluates expression strings against a set of named variables held by each instance. A call
 * tokenizes through the shared Expression singleton, reorders the tokens to postfix with
 * Converter, and passes them to a new Calculator together with this instance's VariableBuilder.
 * Variables therefore need to be put before getPaserResult is called.
 */
package com.ixsarix.common.expression.parser;

public class ExpressParser implements IParser {

	private VariableBuilder variables;

	/**
	 * The constructor is private; each newInstance call returns a separate parser with its own
	 * empty variable set.
	 */
	private ExpressParser() {
		variables = new VariableBuilder();
	}

	public static ExpressParser newInstance() {
		return new ExpressParser();
	}

	/* (non-Javadoc)
	 * @see com.ixsarix.common.expression.parser.IParser#getPaserResult(java.lang.String)
	 */
	public Number getPaserResult(String express) throws ParserException {
		Number result = null;

		Object[] objs = Expression.getInstance().convertType(express);
		try {
			Object[] converObjs = new Converter().convert(objs);

			Calculator calculator = new Calculator();
			calculator.setVariables(variables);

			result = calculator.eval(converObjs);
		} catch (ParserException e) {
			throw e;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ixsarix.common.expression.parser.IParser#putVariable(com.ixsarix.common.expression.parser.Variable)
	 */
	public void putVariable(Variable variable){
		variables.putVariable(variable);
	}

	/* (non-Javadoc)
	 * @see com.ixsarix.common.expression.parser.IParser#removeVariable(java.lang.String)
	 */
	public void removeVariable(String name) {
		variables.removeVariable(name);
	}

	/* (non-Javadoc)
	 * @see com.ixsarix.common.expression.parser.IParser#removeVariable(com.ixsarix.common.expression.parser.Variable)
	 */
	public void removeVariable(Variable variable) {
		variables.removeVariable(variable);
	}

}
