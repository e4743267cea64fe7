/*
 * Checked exception for file operations; its four constructors pass the message and/or cause
 * through to Exception.
 */
package com.ixsarix.common.file;

public class FileException extends Exception {

	private static final long serialVersionUID = -3019866447658516420L;

	public FileException() {
		super();
	}

	public FileException(String msg) {
		super(msg);
	}

	public FileException(Throwable cause) {
		super(cause);
	}

	public FileException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
