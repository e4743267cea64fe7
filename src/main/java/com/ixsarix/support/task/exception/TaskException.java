/*
 * Unchecked exception for task failures, built from a message, a cause, or both.
 */
package com.ixsarix.support.task.exception;

public class TaskException extends RuntimeException {
	public TaskException() {
	}

	public TaskException(String exceptionInfo) {
		super(exceptionInfo);
	}

	public TaskException(Throwable throwable) {
		super(throwable);
	}

	public TaskException(String exceptionInfo, Throwable throwable) {
		super(exceptionInfo, throwable);
	}

}
