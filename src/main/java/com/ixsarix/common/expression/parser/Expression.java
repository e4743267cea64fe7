/*
 * Turns a formula string into a typed token array and can evaluate it. prepare splits the text
 * into operator and operand strings, and convertType maps each one to a BigDecimal, an operator
 * object, a bracket constant or a plain String. getResult runs those tokens through Converter and
 * Calculator. One lazily created instance is shared.
 */
package com.ixsarix.common.expression.parser;

import com.ixsarix.common.expression.parser.oper.OperatorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Expression {

	private Expression() {

	}

	private static Expression expression = null;

	public static synchronized Expression getInstance() {
		if (expression == null) {
			expression = new Expression();
		}
		return expression;
	}

	/**
	 * 返回公式求解结果
	 * 
	 * @param express
	 * @return
	 */
	public Number getResult(String express) {
		// Failures in conversion or calculation are printed and swallowed, so null is returned;
		// exceptions from convertType still propagate.
		Number result = null;
		// preprocess the input - convert all tokens to corresponding objects
		Object[] objs = convertType(express);
		// convert the input to postfix notation
		try {
			Object[] converObjs = new Converter().convert(objs);
			// calculate the result
			result = new Calculator().eval(converObjs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将公式按运算符分割元素返回
	 * 
	 * @param express
	 * @return
	 */
	public List<String> prepare(String express) {
		// 运算符
		Set<String> operSet = new HashSet<String>();
		// Every operator is a single character, so the text is scanned one character at a time;
		// "-" is always split off, so "-3" gives "-" and "3".
		String[] operChs = { ",", "+", "-", "*", "/", "%", "(", ")" };
		addOperSign(operSet, operChs);
		List<String> items = new ArrayList<String>();
		// 找到数字
		char[] chs = express.toCharArray();
		StringBuilder builder = null;
		for (int i = 0; i < chs.length; i++) {
			String s = String.valueOf(chs[i]);
			if (builder == null) {
				builder = new StringBuilder();
			}
			// 判断是否是运算符
			if (operSet.contains(s)) {
				evalValue(builder, items);
				items.add(s);
				builder = null;
			} else {
				// trim on a one-character string drops spaces, so "1 2" joins into "12", and "a +
				// bc" gives "a", "+", "bc".
				builder.append(s.trim());
			}
			// 最后一个字符时，评估数字
			if (i == chs.length - 1) {
				evalValue(builder, items);
			}
		}
		return items;
	}

	private void addOperSign(Set<String> operSet, String[] operChs) {
		if (operChs != null) {
			for (String str : operChs) {
				operSet.add(str);
			}
		}
	}

	private void evalValue(StringBuilder builder, List<String> items) {
		try {
			String value = builder != null ? builder.toString() : "";
			if (!"".equalsIgnoreCase(value)) {

				items.add(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将公式元素按顺序转换成运算符对象、数字对象、多项(逗号分割)合计对象、变量

	 * @param express
	 * @return
	 */
	public Object[] convertType(String express) {
		List<String> list = prepare(express);
		Object[] objs = new Object[list.size()];
		int i = 0;
		for (String obj : list) {
			// 数字
			if (StringUtil.isDouble(obj) || StringUtil.isLong(obj)) {
				objs[i] = new BigDecimal(obj);
				// 运算符
			} else if (OperatorFactory.getOperator(obj) != null) {
				objs[i] = OperatorFactory.getOperator(obj);
				// 左括号
			} else if (Bracket.LEFT_BRACKET.toString().equals(obj)) {
				objs[i] = Bracket.LEFT_BRACKET;
				// 右括号
			} else if (Bracket.RIGHT_BRACKET.toString().equals(obj)) {
				objs[i] = Bracket.RIGHT_BRACKET;
			} else {
				objs[i] = obj;
			}
			i++;
		}
		return objs;
	}
}
