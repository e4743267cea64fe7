package com.ixsarix.support.instantprompt;

/**
 * <B>说明：</B>即时提示异常<br>
 * <B>功能：</B>自带构造方法<br>
 * <B>用法：</B><br>
 * <B>示例：</B>即时提示异常构造<br>
 *
 */
public class InstantPromptException extends RuntimeException {

    /**
     *  默认构造
     */
    public InstantPromptException() {
    }
    /**
     * 
     * @param exceptionInfo 异常信息
     */
    public InstantPromptException( String exceptionInfo ) {
    	super( exceptionInfo );
    }
    /**
     * 
     * @param throwable 异常
     */
    public InstantPromptException( Throwable throwable ) {
    	// This exception is unchecked, so the search methods throw it undeclared and keep the
    	// underlying SQL or driver failure as its cause.
    	super( throwable );
    }
    /**
     * 
     * @param exceptionInfo 异常信息
     * @param throwable 异常
     */
    public InstantPromptException( String exceptionInfo, Throwable throwable ) {
    	super( exceptionInfo, throwable );
    }
}
