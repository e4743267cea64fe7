/*
 * Adds every operand from the offset to the end by recursion. Each call converts its operand to
 * BigDecimal and adds the sum of the rest, e.g. [1, 2, 3] gives 1 + (2 + 3) = 6. Its level of 10
 * matches subtraction and sits below the 20 of multiplication, division and remainder.
 */
package com.ixsarix.common.expression.parser.oper;

import java.math.BigDecimal;

/**
 * 加法，支持多个数加法运算
 * 
 *  
 */
public class OperatorAdd extends Operator {

    public OperatorAdd(String name) {
        super(name);
    }

    public Number eval(Number[] oprands, int offset) {
        BigDecimal result = new BigDecimal(oprands[offset].toString());
        if (oprands.length - offset > 1) {
            result = result.add((BigDecimal) eval(oprands, ++offset));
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
