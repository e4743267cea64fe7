package com.ixsarix.common.expression.parser.oper;

/**
 * 运算符
 * 
 *
 */
public abstract class Operator {
    private String name;

    /**
     * 构造函数，使用名称作为初始化对象。
     * @param name 运算符号
     */
    protected Operator(String name) {
        this.name = name;
    }

    /**
     * 返回运算符的维度。
     * @return 运算符的维度
     */
    public abstract int getDimension();

    /**
     * 返回运算符的级别，即操作序号。
     * @return 返回运算符的级别
     */
    public abstract int getLevel();

    /**
     * 由子类实现，评估表达式的运算。
     * @param oprands 源数据
     * @param offset 数据读取偏移
     * @return 计算结果
     */
    public abstract Number eval(Number[] oprands, int offset);

    /**
     * 初始表达式评估接口。
     * @param oprands 源数据
     * @return 计算结果
     */
    public Number eval(Number[] oprands) {
        return eval(oprands, 0);
    }

    /**
     * @return 运算符名称
     */
    public String toString() {
        return name;
    }

}
