/*
 * Name constants for JavaScript code written inside formatter functions; ROW_ID is an expression
 * on the row argument rather than a parameter name.
 */
package com.hh.wframe.view.bstab;

/**
 * 列格式化函数的参数名
 */
public class FormaterJsFun {

	public static final String VALUE = "value";
	public static final String ROW = "row";
	public static final String INDEX = "index";
	public static final String ROW_ID = "row.id";
}
