/*
 * Exercises ExpressParser on arithmetic with named variables, the Expression singleton, the
 * aggregate constants ConstantFactory builds over a number array, and condition and script
 * evaluation through BshConditionOper and InterpreterUtil. The parser cases share two helpers:
 * parserWithX, which binds x to 3, and assertFails, which expects a ParserException.
 */
package com.ixsarix.common.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

import com.ixsarix.common.expression.bsh.InterpreterUtil;
import com.ixsarix.common.expression.parser.Constant;
import com.ixsarix.common.expression.parser.ExpressParser;
import com.ixsarix.common.expression.parser.Expression;
import com.ixsarix.common.expression.parser.ParserException;
import com.ixsarix.common.expression.parser.Variable;
import com.ixsarix.common.expression.parser.VariableBuilder;
import com.ixsarix.common.expression.parser.manage.BshConditionOper;
import com.ixsarix.common.expression.parser.manage.ConstantFactory;

public class ExpressionTest {

	/**
	 * Builds a parser that knows one variable, x = 3; the expected results below are computed from
	 * that value.
	 */
	private static ExpressParser parserWithX() {
		ExpressParser parser = ExpressParser.newInstance();
		Variable x = new Variable("x");
		x.setValue(3);
		parser.putVariable(x);
		return parser;
	}

	/**
	 * Passes only when evaluation throws ParserException. A normal return reaches fail with the
	 * expression as its message, and any other exception type propagates out of the test.
	 */
	private static void assertFails(ExpressParser parser, String express) {
		try {
			parser.getPaserResult(express);
			fail(express);
		} catch (ParserException expected) {
		}
	}

	@Test
	public void formulaWithVariable() {
		// With x = 3: (10-4)*3/2 = 18/2 = 9. compareTo is used because BigDecimal equals also
		// compares scale. 8-3-2 is evaluated left to right: (8-3)-2 = 3, not 8-(3-2) = 7.
		assertEquals(0, new BigDecimal(9).compareTo((BigDecimal) parserWithX().getPaserResult("(10-4)*x/2")));
		assertEquals(0, new BigDecimal(3).compareTo((BigDecimal) Expression.getInstance().getResult("8-3-2")));
	}

	@Test
	public void parserErrors() {
		ExpressParser parser = parserWithX();
		// An unknown variable y and an unbalanced parenthesis on either side are all parse errors.
		assertFails(parser, "y+1");
		assertFails(parser, "(1+2");
		assertFails(parser, "1+2)");
		// Division by zero is not a parse error: the parser lets ArithmeticException through,
		// while Expression.getResult returns null for the same case.
		try {
			parser.getPaserResult("x/0");
			fail();
		} catch (ArithmeticException expected) {
		}
		assertNull(Expression.getInstance().getResult("1/0"));
	}

	@Test
	public void constantsOfNumbers() {
		// Over 4, 1 and 7: MAX 7, MIN 1, SUM 12, AVE 12/3 held as 4.00 with two decimals, and CON
		// the count 3. MAX and MIN compare equal to plain Integers, while SUM and AVE are
		// BigDecimal.
		Constant c = new ConstantFactory(new Number[] { 4, 1, 7 }).buildConstant();
		assertEquals(7, c.getMAX().getValue());
		assertEquals(1, c.getMIN().getValue());
		assertEquals(new BigDecimal(12), c.getSUM().getValue());
		assertEquals(new BigDecimal("4.00"), c.getAVE().getValue());
		assertEquals(3, c.getCON().getValue());
		// An empty array does not fail: MAX and MIN become BigDecimal 0 and the count is 0.
		c = new ConstantFactory(new Number[0]).buildConstant();
		assertEquals(new BigDecimal("0"), c.getMAX().getValue());
		assertEquals(new BigDecimal("0"), c.getMIN().getValue());
		assertEquals(0, c.getCON().getValue());
	}

	@Test
	public void conditions() throws Exception {
		BshConditionOper oper = new BshConditionOper();
		VariableBuilder builder = new VariableBuilder();
		Variable x = new Variable("x");
		x.setValue(3);
		builder.putVariable(x);
		// The operator reads variables from this builder, so x must be set before getResult is
		// called.
		oper.setVariableBuilder(builder);
		assertEquals(Boolean.TRUE, oper.getResult("x > 2"));
		assertEquals(Boolean.FALSE, oper.getResult("x > 5"));

		// State persists between calls: m, assigned by pushExpression, is seen by the later
		// getResult, giving 4*2+1 = 9.
		InterpreterUtil util = InterpreterUtil.getInstance();
		util.setVariable("n", 4);
		util.pushExpression("m = n * 2");
		assertEquals(Integer.valueOf(9), util.getResult("m + 1"));
	}
}
