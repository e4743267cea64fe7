/*
 * Unchecked exception that carries only a message; it has no constructor that takes a cause.
 */
package com.ixsarix.common.net.http;

/**
 * Http连接出错时抛出的非受检异常
 * 
 */
public class HttpException extends RuntimeException {

	private static final long serialVersionUID = 2146474385629733412L;

	public HttpException(String message) {
		super(message);
	}
}
