package com.ixsarix.common.mail;

/**
 * Raised when a mail cannot be built or sent; checked, so every caller declares it.
 */
public class MailException extends Exception {

	private static final long serialVersionUID = -3387516993124229948L;

	public MailException(String message) {
		super(message);
	}

	public MailException(Throwable cause) {
		super(cause);
	}
}
