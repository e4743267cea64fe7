/*
 * Contract for evaluating an expression string, with named variables that can be added or removed
 * between evaluations.
 */
package com.ixsarix.common.expression.parser;

public interface IParser {

	public abstract Number getPaserResult(String express)
			throws ParserException;

	public abstract void putVariable(Variable variable);

	public abstract void removeVariable(String name);

	public abstract void removeVariable(Variable variable);

}
