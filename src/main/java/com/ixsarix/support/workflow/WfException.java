/*
 * Carries workflow errors as an unchecked exception, so callers need not declare it; a message, a
 * cause, or both can be supplied.
 */
package com.ixsarix.support.workflow;

/**
 * Unchecked error of the workflow engine.
 */
public class WfException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WfException(String message) {
		super(message);
	}

	public WfException(Throwable cause) {
		super(cause);
	}

	public WfException(String message, Throwable cause) {
		super(message, cause);
	}
}
