/*
 * Unchecked exception for download failures, so DownloadFileImpl can raise it without throws
 * clauses; the constructors hand message and cause straight to RuntimeException.
 */
package com.ixsarix.common.file.download;

/**
 * 业务层面出错抛出此异常
 * 
 */
public class DownloadException extends RuntimeException {
    private static final long serialVersionUID = 5999563154556669866L;

    public DownloadException() {
        super();
    }

    public DownloadException(String msg) {
        super(msg);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
