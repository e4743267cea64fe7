/*
 * Maps a one-character sign to a new Operator instance, creating a fresh object on every call. Any
 * other sign, including null, returns null, so callers have to check the result before use.
 */
package com.ixsarix.common.expression.parser.oper;

/**
 * 运算符创建工程
 * 
 * 
 */
public class OperatorFactory {

    /**
     * @param operatorSign
     * @return 创建一个运算符实例
     */
    public static Operator getOperator(String operatorSign) {
        Operator operator = null;
        if ("+".equals(operatorSign)) {
            operator = new OperatorAdd("add");
        } else if ("-".equals(operatorSign)) {
            operator = new OperatorSub("sub");
        } else if ("*".equals(operatorSign)) {
            operator = new OperatorMul("mul");
        } else if ("/".equals(operatorSign)) {
            operator = new OperatorDiv("div");
        } else if ("%".equals(operatorSign)) {
            // OperatorMod's constructor is protected, which still allows this call because the
            // factory is in the same package.
            operator = new OperatorMod("mod");
        }
        return operator;
    }
}
