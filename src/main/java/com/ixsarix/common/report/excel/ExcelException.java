/*
 * Checked exception carrying either a message or a wrapped cause, so every caller must catch or
 * declare it.
 */
package com.ixsarix.common.report.excel;

/**
 * <p/>
 * Description: Excel读写异常，JXL与POI的异常都包装为此异常
 * </p>
 */
public class ExcelException extends Exception {

	private static final long serialVersionUID = -2431794612205388316L;

	public ExcelException(String msg) {
		super(msg);
	}

	public ExcelException(Throwable cause) {
		super(cause);
	}
}
