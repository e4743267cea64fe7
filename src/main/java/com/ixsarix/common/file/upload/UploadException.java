/*
 * Unchecked exception the upload classes throw for configuration, I/O and remote failures,
 * carrying a message, a cause or both.
 */
package com.ixsarix.common.file.upload;

public class UploadException extends RuntimeException {

	private static final long serialVersionUID = 6637261544504960069L;

	public UploadException() {
		super();
	}

	public UploadException(String message) {
		super(message);
	}

	public UploadException(Exception e) {
		super(e);
	}

	public UploadException(String message, Throwable cause) {
		super(message, cause);
	}
}
