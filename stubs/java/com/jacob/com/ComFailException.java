/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: a COM call that
 * failed. Unchecked, as in the bridge.
 */
package com.jacob.com;

public class ComFailException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ComFailException(String msg) {
		super(msg);
	}

	public ComFailException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
