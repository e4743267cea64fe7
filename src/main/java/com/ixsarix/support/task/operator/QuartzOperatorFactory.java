/*
 * Hands out one lazily created factory. Each call to createFpTaskOperator returns a new
 * QuartzOperator, and each new operator replaces the shared scheduler field.
 */
package com.ixsarix.support.task.operator;

public class QuartzOperatorFactory implements FpTaskOperatorFactory {

    private static QuartzOperatorFactory quartzOperatorFactory;

    public static synchronized QuartzOperatorFactory getInstance() {
        if (quartzOperatorFactory == null) {
            quartzOperatorFactory = new QuartzOperatorFactory();
        }
        return quartzOperatorFactory;
    }

    private QuartzOperatorFactory() {

    }

    public FpTaskOperator createFpTaskOperator() {
        return new QuartzOperator();
    }
}
