/*
 * Multiplies every operand from the offset to the end by BigDecimal recursion, e.g. [2, 3, 4]
 * gives 2 * (3 * 4) = 24 with no rounding. A single operand is returned unchanged.
 */
package com.ixsarix.common.expression.parser.oper;

import java.math.BigDecimal;

/**
 *  乘法，支持多个数乘法运算
 * 
 */
public class OperatorMul extends Operator {

    public OperatorMul(String name) {
        super(name);
    }

    public Number eval(Number[] oprands, int offset) {
        BigDecimal result = new BigDecimal(oprands[offset].toString());
        if (oprands.length - offset > 1) {
            result = result.multiply((BigDecimal) eval(oprands, ++offset));
        }
        return result;
    }

    public int getDimension() {
        return 2;
    }

    public int getLevel() {
        return 20;
    }

}
