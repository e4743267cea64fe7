/*
 * Unchecked exception that LogFactory throws when log4j configuration fails. Its constructors are
 * package-private, so only classes in this package can create it.
 */
package com.ixsarix.common.log;

public class LogException extends RuntimeException
{

    private static final long serialVersionUID = 7775155160691393461L;

   
    LogException()
    {
    }

    LogException(String msg)
    {
        super(msg);
    }

    LogException(Throwable throwable)
    {
        super(throwable);
    }

    LogException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }

}
