/*
 * Unchecked exception that SpeechUtil throws in place of any failure from its COM calls, so
 * callers need no throws clause.
 */
package com.ixsarix.support.tts;

public class SpeechException extends RuntimeException {

	private static final long serialVersionUID = 479278592076440738L;

	public SpeechException() {
		super();
	}

	public SpeechException(String msg) {
		super(msg);
	}

	public SpeechException(Throwable cause) {
		super(cause);
	}

	public SpeechException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
