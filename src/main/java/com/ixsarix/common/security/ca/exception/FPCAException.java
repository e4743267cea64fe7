/*
 * Unchecked exception that the helpers in this package use to wrap their failures, so callers need
 * no throws clauses.
 */
package com.ixsarix.common.security.ca.exception;

/**
 * 自定义异常
 */
public class FPCAException extends RuntimeException {

	private static final long serialVersionUID = 2680050768335795225L;

	public FPCAException() {
	}

	public FPCAException(String message) {
		super(message);
	}

	public FPCAException(Exception e) {
		super(e);

	}

	public FPCAException(String message, Throwable cause) {
		super(message, cause);
	}

}
