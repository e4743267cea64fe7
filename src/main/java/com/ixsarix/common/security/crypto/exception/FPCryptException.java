/*
 * Unchecked exception used by the crypto helpers to carry file and key failures, usually wrapping
 * the checked exception that caused them.
 */
package com.ixsarix.common.security.crypto.exception;

public class FPCryptException extends RuntimeException {
    private static final long serialVersionUID = -412429365031576047L;

    public FPCryptException() {
        super();
    }

    public FPCryptException(String messsage) {
        super(messsage);
    }

    public FPCryptException(Exception e) {
        super(e.getMessage(), e);
    }
    
    public FPCryptException(String msg,Throwable cause){
    	super(msg,cause);
    }

}
