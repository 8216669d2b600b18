/*
 * Unchecked exception that carries a message and, optionally, a cause, so callers need not declare
 * or catch it.
 */
package com.huawei.autospace.exception;

/** 
 * AWException
 * 异常包装类
 */

public class AWException extends RuntimeException {
	/**
	 * 默认序列化UID
	 */
	private static final long serialVersionUID = 7859986686234547397L;

	public AWException(String msg) {
		super(msg);
	}

	public AWException(String msg,Throwable cause) {
		super(msg, cause);
	}
}
