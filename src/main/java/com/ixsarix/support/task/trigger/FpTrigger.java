/*
 * Holds the timing settings for one scheduled trigger as a plain mutable bean. It carries a group
 * that defaults to "DEFAULTTRIGGER", a name that defaults to a fresh random UUID per instance, an
 * absolute start time or a relative delay in milliseconds, an optional end time, an interval in
 * milliseconds and a repeat count. The constructors chain so that the Date or long type of the
 * first argument decides whether the start is absolute or a delay. Any field a constructor does
 * not set stays null or zero.
 */
package com.ixsarix.support.task.trigger;

import java.util.Date;
import java.util.UUID;

public class FpTrigger {

	/**
	 * 群组名称
	 */
	private String group = "DEFAULTTRIGGER";
	/**
	 * 触发器名称
	 */
	private String name = UUID.randomUUID().toString();
	/**
	 * 开始时间
	 */
	private Date startRunTime;
	/**
	 * 结束时间
	 */
	private Date endRunTime;
	/**
	 * 间隔时间(单位:毫秒)
	 */
	private long intervalTime;
	/**
	 * 延时时间(单位:毫秒)
	 */
	private long delayTime;
	/**
	 * 重复次数
	 */
	private int repeatMax;

	/**
	 * With no arguments both times are null and delay, interval and repeat count are all zero, so
	 * everything must come from the setters.
	 */
	public FpTrigger(){}
	public FpTrigger(Date startRunTime){
		this.startRunTime = startRunTime;
	}
	/**
	 * Sets only the delay and leaves startRunTime null, while the Date overloads do the reverse,
	 * so no constructor fills both start and delay.
	 */
	public FpTrigger(long delayTime){
		this.delayTime = delayTime;
	}
	public FpTrigger(Date startRunTime,Date endRunTime){
		this(startRunTime);
		this.endRunTime = endRunTime;
	}
	public FpTrigger(Date startRunTime,long intervalTime){
		this(startRunTime);
		this.intervalTime = intervalTime;
	}
	public FpTrigger(long delayTime,Date endRunTime) {
		this(delayTime);
		this.endRunTime = endRunTime;
	}
	public FpTrigger(long delayTime,long intervalTime) {
		this(delayTime);
		this.intervalTime = intervalTime;
	}
	public FpTrigger(Date startRunTime,long intervalTime,int repeatMax){
		this(startRunTime,intervalTime);
		this.repeatMax = repeatMax;
	}
	/**
	 * For example, new FpTrigger(5000L, 1000L, 3) yields delayTime 5000, intervalTime 1000,
	 * repeatMax 3, and null start and end times.
	 */
	public FpTrigger(long delayTime, long intervalTime,int repeatMax) {
		this(delayTime, intervalTime);
		this.repeatMax = repeatMax;
	}
	public FpTrigger(Date startRunTime, Date endRunTime, long intervalTime) {
		this(startRunTime,endRunTime);
		this.intervalTime = intervalTime;
	}
	public FpTrigger(long delayTime, Date endRunTime,long intervalTime) {
		this(delayTime, endRunTime);
		this.intervalTime = intervalTime;
	}
	
	public long getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}
	public Date getEndRunTime() {
		return endRunTime;
	}
	public void setEndRunTime(Date endRunTime) {
		this.endRunTime = endRunTime;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public long getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRepeatMax() {
		return repeatMax;
	}
	public void setRepeatMax(int repeatMax) {
		this.repeatMax = repeatMax;
	}
	public Date getStartRunTime() {
		return startRunTime;
	}
	public void setStartRunTime(Date startRunTime) {
		this.startRunTime = startRunTime;
	}
}
