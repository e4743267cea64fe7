/*
 * Divides the first operand by the product of all the others, using BigDecimal recursion. Only the
 * top-level call divides; deeper calls multiply the remaining operands together.
 */
package com.ixsarix.common.expression.parser.oper;

import java.math.BigDecimal;

/**
 * 除法，支持多个数除法运算
 * 
 *  
 */
public class OperatorDiv extends Operator {

    public OperatorDiv(String name) {
        super(name);
    }

    public Number eval(Number[] oprands, int offset) {
        // 首个操作数除以其后所有操作数之积
        BigDecimal result = new BigDecimal(oprands[offset].toString());
        if (oprands.length - offset > 1) {
            // At offset 0 the rest is a product, e.g. [12, 2, 3] gives 12 / (2 * 3) = 2, kept to
            // 16 decimals rounded half up; a zero product makes BigDecimal.divide throw
            // ArithmeticException.
            if (offset == 0) {
                result = result.divide((BigDecimal) eval(oprands, ++offset), 16,
                        BigDecimal.ROUND_HALF_UP);
            } else {
                result = ((BigDecimal) eval(oprands, ++offset)).multiply(result);
            }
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
