package com.huawei.autospace.util;

/*
 * Holds one string, which the natives of AWCommonFunc read and fill.
 */
public class StringValue {
	/**
	 * Starts empty, so a read before any fill gives "".
	 */
	private String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
