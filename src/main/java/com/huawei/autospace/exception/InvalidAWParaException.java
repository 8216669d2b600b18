/*
 * Subtype of AWException, so handlers that catch AWException also catch it; it adds no state and
 * only forwards the message and cause.
 */
package com.huawei.autospace.exception;

/** 
 * 自定义异常包装类
 * 
 */

public class InvalidAWParaException extends AWException {
	/**
	 * 默认序列化UID
	 */
	private static final long serialVersionUID = -6354440730356940365L;

	public InvalidAWParaException(String msg) {
		super(msg);
	}

	public InvalidAWParaException(String msg,Throwable cause) {
		super(msg, cause);
	}
}
