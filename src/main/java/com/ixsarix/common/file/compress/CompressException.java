/*
 * Checked exception that ZipUtil throws for compression failures; its four constructors pass
 * message and cause straight to Exception, and ZipUtil wraps each underlying IOException through
 * the cause form.
 */
package com.ixsarix.common.file.compress;

public class CompressException extends Exception {

	private static final long serialVersionUID = -9063250820831259331L;

	
	/**
	 * construction method
	 */
	public CompressException(){
		super();
	}
	
	/**
	 * construction method
	 */
	public CompressException(String msg){
		super(msg);
	}
	
	/**
	 * construction method
	 */
	public CompressException(Throwable cause){
		super(cause);
	}
	
	
	/**
	 * construction method
	 */
	public CompressException(String msg, Throwable cause){
		super(msg,cause);
	}
	
}
