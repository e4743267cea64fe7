/*
 * Declares how callers obtain an FpTaskOperator without naming its implementation.
 */
package com.ixsarix.support.task.operator;

public interface FpTaskOperatorFactory {

    /**
     * 创建一个fpTaskOperator
     *
     * @return 创建的fpTaskOperator
     */
    public FpTaskOperator createFpTaskOperator();

}
