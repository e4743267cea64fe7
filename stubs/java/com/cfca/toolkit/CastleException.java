/*
 * Stand-in for the CFCA toolkit's com.cfca.toolkit.CastleException (the CA vendor's SDK, not served).
 */
package com.cfca.toolkit;

public class CastleException extends Exception {

	private static final long serialVersionUID = 1L;

	public CastleException(String message) {
		super(message);
	}

	public CastleException(String message, Throwable cause) {
		super(message, cause);
	}
}
