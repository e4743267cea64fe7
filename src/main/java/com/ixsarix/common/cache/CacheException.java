/*
 * Unchecked exception type for cache operations; each constructor hands its message, and
 * optionally the underlying cause, straight to RuntimeException.
 */
package com.ixsarix.common.cache;

/**
 * 类描述：Cache操作异常（未检查异常），缓存未命中或对象过期时由CacheManager抛出<br>
 * 类名称：CacheException<br>
 */
public class CacheException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
