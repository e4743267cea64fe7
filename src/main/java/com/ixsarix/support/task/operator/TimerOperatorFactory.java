/*
 * Hands out a new TimerOperator per call from one lazily created factory; all operators share
 * TimerOperator's static maps.
 */
package com.ixsarix.support.task.operator;

/**创建Timer操作类的工厂
 */
public class TimerOperatorFactory implements FpTaskOperatorFactory{
	private static TimerOperatorFactory timerOperatorFactory;
	@Override
	public FpTaskOperator createFpTaskOperator() {
		return new TimerOperator();
	}
	/**
	 * synchronized so concurrent first calls create only one factory.
	 */
	public static synchronized TimerOperatorFactory getInstance(){
		if(timerOperatorFactory==null){
			timerOperatorFactory=new TimerOperatorFactory();
		}
		return timerOperatorFactory;
	}
	private TimerOperatorFactory(){
		
	}

}
