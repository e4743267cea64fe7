/*
 * Unchecked exception that the extractors throw after logging a failure, carrying a message, a
 * cause, or both.
 */
package com.ixsarix.support.search.exception;

public class SearchException extends RuntimeException {
    public SearchException() {
    }

    public SearchException(String exceptionInfo) {
        super(exceptionInfo);
    }

    public SearchException(Throwable throwable) {
        super(throwable);
    }

    public SearchException(String exceptionInfo, Throwable throwable) {
        super(exceptionInfo, throwable);
    }
}
