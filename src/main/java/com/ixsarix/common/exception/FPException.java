package com.ixsarix.common.exception;

public class FPException extends RuntimeException {

	private static final long serialVersionUID = 5382934029640606438L;

	/**
	 * 默认构造器
	 *
	 */
	public FPException() {
		super();
	}
	
	/**
	 * 构造器
	 * @param msg 错误消息
	 */
	public FPException(String msg) {
		super(msg);		
	}
	
	/**
	 * 构造器
	 * @param e 异常
	 */
	public FPException(Exception e) {
		super(e.getMessage(), e);		
	}
	
	/**
	 * 构造器
	 * @param msg 错误消息
	 * @param cause 具体的异常对象
	 */
	public FPException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
