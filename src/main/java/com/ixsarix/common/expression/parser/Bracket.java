/*
 * Parenthesis tokens; equals is not overridden, so a fresh Bracket("(") never equals LEFT_BRACKET,
 * and code must reuse the shared constants.
 */
package com.ixsarix.common.expression.parser;

public class Bracket {

	private String name;

	public Bracket(String name) {
		this.name = name;
	}

	public static final Bracket LEFT_BRACKET = new Bracket("(");
	public static final Bracket RIGHT_BRACKET = new Bracket(")");

	public String toString() {
		return name;
	}
}
