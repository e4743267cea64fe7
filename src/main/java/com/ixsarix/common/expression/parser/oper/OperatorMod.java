/*
 * Computes remainders in double arithmetic, recursing from the right, so [17, 10, 4] gives 17 %
 * (10 % 4) = 17 % 2 = 1. Unlike the other operators it returns a Double rather than a BigDecimal.
 */
package com.ixsarix.common.expression.parser.oper;

import java.math.BigDecimal;

/**
 * 求余，支持多个数求余运算
 * 
 *  
 */
public class OperatorMod extends Operator {

    protected OperatorMod(String name) {
        super(name);
    }

    public Number eval(Number[] oprands, int offset) {
        double result = Double.valueOf(new BigDecimal(oprands[offset].toString()).toString());
        // The remainder of the rest is taken first, so the chain groups from the right.
        if (oprands.length - offset > 1) {
            result = result % eval(oprands, ++offset).doubleValue();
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
