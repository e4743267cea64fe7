/*
 * Reorders a token array from infix to postfix order using an operator stack, the shunting-yard
 * method. Numbers and unrecognised objects, such as name strings, go straight to output. An
 * operator waits on the stack until a later operator whose level is not higher arrives, or the
 * input ends. Brackets only group and are dropped.
 */
package com.ixsarix.common.expression.parser;

import com.ixsarix.common.expression.parser.oper.Operator;

import java.util.ArrayList;
import java.util.Stack;

public class Converter {

	public Object[] convert(Object[] infixExpr) throws ParserException {
		return convert(infixExpr, 0, infixExpr.length);
	}

	@SuppressWarnings("unchecked")
	public Object[] convert(Object[] infixExpr, int offset, int len)
			throws ParserException {
		// Rejects a window that runs past the array end; for a 5-element array, offset 3 with len
		// 3 fails because only 2 elements remain.
		if (infixExpr.length - offset < len) {
			throw new IllegalArgumentException();
		}
		ArrayList output = new ArrayList();
		Stack stack = new Stack();
		int currInputPosition = offset;
		System.out.println(" ----------- Begin conversion procedure --------------");
		// The label lets a closing bracket leave its inner pop loop and move straight on to the
		// next input token.
		l1: while (currInputPosition < offset + len) {
			Object currInputElement = infixExpr[currInputPosition++];
			if (currInputElement instanceof Number) {
				output.add(currInputElement);
			} else if (currInputElement instanceof Bracket) {
				Bracket currInputBracket = (Bracket) currInputElement;
				if (currInputBracket.equals(Bracket.LEFT_BRACKET)) {
					stack.push(currInputElement);
				} else {
					// Pops operators to output until the matching left bracket, which is
					// discarded, so neither bracket reaches the output.
					while (!stack.empty()) {
						Object stackElement = stack.pop();
						if (stackElement instanceof Bracket) {
							continue l1;
						} else {
							output.add(stackElement);
						}
					}
					// The stack emptied without a left bracket, so this closing bracket had no
					// partner.
					throw new ParserException("bracket(s) mismatch");
				}
			} else if (currInputElement instanceof Operator) {
				Operator currInputOperator = (Operator) currInputElement;
				while (!stack.empty()) {
					Object stackElement = stack.peek();
					if (stackElement instanceof Bracket) {
						break;
					} else {
						Operator stackOperator = (Operator) stackElement;
						// Pops while the stacked operator's level is at least the incoming one, so
						// operators of equal level group left to right: a x b y c becomes a b x c
						// y.
						if (stackOperator.getLevel()
								- currInputOperator.getLevel() < 0) {
							break;
						} else {
							stack.pop();
							output.add(stackElement);
						}
					}
				}
				stack.push(currInputElement);
			} else {
				output.add(currInputElement);
			}
		}
		// Any bracket still here is a left bracket that was never closed.
		while (!stack.empty()) {
			Object stackElement = stack.pop();
			if (stackElement instanceof Bracket) {
				throw new ParserException("bracket(s) mismatch");
			}
			output.add(stackElement);
		}
		return output.toArray();
	}

}
