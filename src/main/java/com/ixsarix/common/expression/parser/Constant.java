/*
 * Holds seven named Variable objects, one per field, each created with its field name as the
 * variable name. Each field has a getter and two setters: one swaps in a different Variable
 * object, the other writes a Number into the object already held.
 */
package com.ixsarix.common.expression.parser;

/**
 * 相关常量
 * 
 * 
 */
public class Constant {

	/**
	 * 多项合计值
	 */
	private Variable PS = new Variable("PS");

	/**
	 * 发电量 度
	 */
	private Variable EP = new Variable("EP");

	/**
	 * 均值
	 */
	private Variable AVE = new Variable("AVE");

	/**
	 * 最大值
	 */
	private Variable MAX = new Variable("MAX");

	/**
	 * 最小值
	 */
	private Variable MIN = new Variable("MIN");

	/**
	 * 合计值
	 */
	private Variable SUM = new Variable("SUM");

	/**
	 * 底码值
	 */
	private Variable CON = new Variable("CON");

	public Variable getSUM() {
		return SUM;
	}

	/**
	 * Replaces the held object, so code that kept the earlier Variable from getSUM no longer sees
	 * later changes made through this holder.
	 */
	public void setSUM(Variable sum) {
		this.SUM = sum;
	}
	
	/**
	 * Changes the current object in place, so anyone holding the same reference from getSUM sees
	 * the new value.
	 */
	public void setSUM(Number value) {
		this.SUM.setValue(value);
	}

	public Variable getPS() {
		return PS;
	}

	public void setPS(Variable ps) {
		this.PS = ps;
	}

	public void setPS(Number value) {
		this.PS.setValue(value);
	}

	public Variable getEP() {
		return EP;
	}

	public void setEP(Variable ep) {
		this.EP = ep;
	}

	public void setEP(Number value) {
		this.EP.setValue(value);
	}

	public Variable getAVE() {
		return AVE;
	}

	public void setAVE(Variable Ave) {
		this.AVE = Ave;
	}

	public void setAVE(Number value) {
		this.AVE.setValue(value);
	}

	public Variable getMAX() {
		return MAX;
	}

	public void setMAX(Variable max) {
		this.MAX = max;
	}

	public void setMAX(Number value) {
		this.MAX.setValue(value);
	}

	public Variable getMIN() {
		return MIN;
	}

	public void setMIN(Variable min) {
		this.MIN = min;
	}

	public void setMIN(Number value) {
		this.MIN.setValue(value);
	}

	public Variable getCON() {
		return CON;
	}

	public void setCON(Variable con) {
		this.CON = con;
	}

	public void setCON(Number value) {
		this.CON.setValue(value);
	}

}
