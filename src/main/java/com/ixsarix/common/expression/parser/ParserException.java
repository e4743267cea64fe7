/*
 * Unchecked exception for expression errors, such as the bracket mismatch raised by Converter;
 * callers need not declare or catch it.
 */
package com.ixsarix.common.expression.parser;

public class ParserException extends  RuntimeException{

	private static final long serialVersionUID = 6117276095054438480L;

	public ParserException(){
		super();		
	}
	
	public ParserException(String message){
		super(message);
	}
	
	public ParserException(Throwable cause){
		super(cause);
	}
	
	public ParserException(String message, Throwable cause){
		super(message, cause);
	}
}
