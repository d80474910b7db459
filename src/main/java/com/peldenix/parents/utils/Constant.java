/*
 * Shared user-facing error messages for empty content and missing files.
 */
package com.peldenix.parents.utils;

/** 常量 */
public class Constant {
	public static final String ExceptionContentNull = "内容不能为空";
	public static final String ExceptionFileNotFound = "文件不存在";
}
