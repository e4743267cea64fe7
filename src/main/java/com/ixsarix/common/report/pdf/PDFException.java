package com.ixsarix.common.report.pdf;

/**
 * Unchecked, like RTFException: PDFTable and RTFTable throw it without declaring it to callers.
 */
public class PDFException extends RuntimeException {

	private static final long serialVersionUID = -6312554372009581172L;

	public PDFException(String msg) {
		super(msg);
	}

	public PDFException(Throwable cause) {
		super(cause);
	}
}
