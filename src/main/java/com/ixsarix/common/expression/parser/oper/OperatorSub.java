/*
 * Subtracts the sum of all later operands from the first one, using BigDecimal recursion. Only the
 * top-level call subtracts; deeper calls add the remaining operands together.
 */
package com.ixsarix.common.expression.parser.oper;

import java.math.BigDecimal;

/**
 * 减法，支持多个数减法运算
 * 
 *  
 */
public class OperatorSub extends Operator {

    public OperatorSub(String name) {
        super(name);
    }

    // 首个操作数减去其后所有操作数之和
    public Number eval(Number[] oprands, int offset) {
        BigDecimal result = new BigDecimal(oprands[offset].toString());
        if (oprands.length - offset > 1) {
            // At offset 0 the rest is a sum, e.g. [10, 2, 3] gives 10 - (2 + 3) = 5; a single
            // operand is returned unchanged.
            if (offset == 0) {
                result = result
                        .subtract((BigDecimal) eval(oprands, ++offset));
            } else {
                result = ((BigDecimal) eval(oprands, ++offset)).add(result);
            }
        }
        return result;
    }

    public int getDimension() {
        return 2;
    }

    public int getLevel() {
        return 10;
    }

}
