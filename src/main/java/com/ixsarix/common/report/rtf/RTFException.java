/*
 * Unchecked exception wrapping iText and file errors from the RTF classes, so callers need not
 * declare them.
 */
package com.ixsarix.common.report.rtf;

public class RTFException extends RuntimeException {

	private static final long serialVersionUID = 8144906483405255668L;

	public RTFException(){
        super();
    }
    
    public RTFException(String msg){
        super(msg);
    }
    
    public RTFException(Throwable cause){
        super(cause);
    }
    
    public RTFException(String msg, Throwable cause){
        super(msg, cause);
    }
}
