/*
 * Defines five string result codes, from "success" and "error" to "no_data".
 */
package com.alrirex.activity.common;

public interface IResultCode {
	public static final String SUCCESS = "success";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	public static final String ERROR = "error";
	public static final String NO_DATA ="no_data";
}
