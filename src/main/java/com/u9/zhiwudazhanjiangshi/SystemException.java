/*
 * Carries the failing request address or the unreadable body text as its message, with the
 * underlying error kept as the cause.
 */
package com.u9.zhiwudazhanjiangshi;

/**
 * Raised when the web API can't be reached or its answer can't be read.
 */
public class SystemException extends Exception {

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
